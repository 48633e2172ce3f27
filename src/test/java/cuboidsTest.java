/*
 * Each test builds the sketch object without a window and drives the cuboids methods directly,
 * setting count, modDomain and cube distances by hand instead of letting frames run. cube() makes
 * a default cube at a chosen distance, where 0 marks the selected cube. JUnit makes a new test
 * instance per method, so the fields here start fresh each time.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

// The rules of the wave, on the sketch's classes without a window.
public class cuboidsTest {
  Traffic_Engineer_Dynamic_System sketch = new Traffic_Engineer_Dynamic_System();
  Traffic_Engineer_Dynamic_System.cuboids cuboids = sketch.theCuboids;
  float size = sketch.domainSize;

  Traffic_Engineer_Dynamic_System.cuboid cube(float distance) {
    var c = sketch.new cuboid();
    c.mkDefaultCube();
    c.distance = distance;
    return c;
  }

  @Test
  public void cycleLasts42Frames() {
    assertEquals(42, sketch.changeCycles);
  }

  @Test
  public void bandRunsFromLastRadiusToThisOne() {
    // At count 21, half of the 42-frame cycle, the radius is size/2; at 42 it is size, so the
    // second call leaves {this radius, last radius} = {size, size/2}.
    sketch.count = 21;
    cuboids.calcModDomain();
    sketch.count = 42;
    cuboids.calcModDomain();
    assertArrayEquals(new float[] { size, size / 2 }, cuboids.modDomain, 0.01f);
    // Going back to count 0 puts this radius below the last one, giving an inverted band.
    sketch.count = 0;
    cuboids.calcModDomain();
    assertTrue(cuboids.modDomain[0] < cuboids.modDomain[1]); // empty
  }

  @Test
  public void colourFollowsDistance() {
    // Distance 20 lies outside the band between 5 and 10, so calcColor leaves the colour as it was
    // set.
    cuboids.modDomain = new float[] { 10, 5 };
    var outside = cube(20);
    outside.colour.Red = 7;
    outside.calcColor();
    assertEquals(7, outside.colour.Red);
    assertEquals(0, outside.colour.Blue);

    // A band from 0 to size takes in every distance used below.
    cuboids.modDomain = new float[] { size, 0 };
    var near = cube(50);
    var far = cube(200);
    var red = cube(size / 1.5f);
    var selected = cube(0);
    for (var c : new Traffic_Engineer_Dynamic_System.cuboid[] { near, far, red, selected }) c.calcColor();
    assertTrue(near.colour.Blue > far.colour.Blue && near.colour.Red < far.colour.Red);
    assertArrayEquals(new int[] { 255, 0, 0 }, new int[] { red.colour.Red, red.colour.Green, red.colour.Blue });
    assertArrayEquals(new int[] { 0, 230, 255 }, new int[] { selected.colour.Red, selected.colour.Green, selected.colour.Blue });
  }

  @Test
  public void waveScalesAndMovesNearCubes() {
    cuboids.mkTransform();
    cuboids.modDomain = new float[] { size, 0 };
    var selected = cube(0);
    // Just past size/2 the cube is not scaled, and just past size/3 it is not moved, as the last
    // two checks show.
    var beyondHalf = cube(size / 2 + 1);
    var beyondThird = cube(size / 3 + 1);
    selected.modCuboid();
    beyondHalf.modCuboid();
    beyondThird.modCuboid();
    var v = selected.vertices[2]; // (4,4,4) before
    assertArrayEquals(new float[] { 4 * cuboids.scaleX, 4 * cuboids.scaleY, 4 * cuboids.scaleZ }, new float[] { v.x, v.y, v.z }, 1e-4f);
    var o = selected.origin;
    assertArrayEquals(new float[] { cuboids.originX, cuboids.originY, cuboids.originZ }, new float[] { o.x, o.y, o.z }, 1e-4f);
    assertEquals(4, beyondHalf.vertices[2].x);
    assertEquals(0, beyondThird.origin.x);
  }

  @Test
  public void gridIndexRunsZFastest() {
    // With 8 per axis at spacing 30, n = 9 gives x index 0, y index 1 and z index 1, so origin
    // (-105, -75, -75).
    cuboids.mkGridOfCubes(30, 30, 30, 8, 8, 8);
    for (int n = 0; n < 512; n++) {
      var o = cuboids.cubes[n].origin;
      assertArrayEquals(new float[] { 30 * (n / 64) - 105, 30 * (n / 8 % 8) - 105, 30 * (n % 8) - 105 }, new float[] { o.x, o.y, o.z });
    }
  }

  @Test
  public void printCubeOriginsPrintsEveryOrigin() {
    cuboids.mkGridOfCubes(30, 30, 30, 8, 8, 8);
    var out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out));
    cuboids.printCubeOrigins();
    System.setOut(stdout);
    String[] lines = out.toString().split("\n");
    assertEquals(512, lines.length);
    assertEquals("-105.0,-105.0,-105.0", lines[0]);
    assertEquals("105.0,105.0,105.0", lines[511]);
  }

  @Test
  public void selectionReachesFirstAndLastCube() {
    cuboids.mkGridOfCubes(30, 30, 30, 8, 8, 8);
    // A fixed seed makes the 10000 draws repeat, so the result does not depend on chance.
    sketch.randomSeed(1);
    boolean first = false, last = false;
    for (int i = 0; i < 10000; i++) {
      cuboids.changeSelectedCuboid();
      first |= cuboids.selectedCuboid == 0;
      last |= cuboids.selectedCuboid == 511;
    }
    assertTrue(first && last);
  }
}
