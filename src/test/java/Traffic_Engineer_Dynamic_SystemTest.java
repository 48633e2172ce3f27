/*
 * The sketch is started once in full-screen presentation mode and then advanced only a counted
 * number of frames at a time, so each test reads a known state. start() waits for two frames so
 * setup() is done, and frames(n) resumes looping until frameCount has grown by n, then pauses and
 * waits briefly. Test order matters: the first reads state straight after setup, the second runs a
 * colour cycle, the third adds a draw hook that stays registered.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;
import processing.core.PApplet;

// Runs the sketch in a window, as main() does; the tests run in order on that one window.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class Traffic_Engineer_Dynamic_SystemTest {
  static Traffic_Engineer_Dynamic_System sketch = new Traffic_Engineer_Dynamic_System();
  static boolean green;

  @BeforeAll
  static void start() throws InterruptedException {
    sketch.noLoop(); // setup() runs and one frame is drawn, then none until a test calls loop()
    PApplet.runSketch(new String[] { "--present", "--bgcolor=#666666", "--hide-stop", "Traffic_Engineer_Dynamic_System" }, sketch);
    while (sketch.frameCount < 2) Thread.sleep(50);
    // The extra pause lets the second frame finish before any test reads the sketch.
    Thread.sleep(200);
  }

  static void frames(int n) throws InterruptedException {
    // The target is taken before loop() so the n frames count from where the sketch stopped.
    int end = sketch.frameCount + n;
    sketch.loop();
    while (sketch.frameCount < end) Thread.sleep(20);
    sketch.noLoop();
    Thread.sleep(200);
  }

  @Test @Order(1)
  public void setupMakesGridAndSelects() {
    var cubes = sketch.theCuboids.cubes;
    assertEquals(512, cubes.length);
    assertEquals(sketch.displayWidth, sketch.width);
    float min = 0, max = 0;
    int selected = 0;
    for (var c : cubes) {
      if (c.distance == 0) { selected++; continue; } // the first frame moved the selected cube
      min = Math.min(min, Math.min(c.origin.x, Math.min(c.origin.y, c.origin.z)));
      max = Math.max(max, Math.max(c.origin.x, Math.max(c.origin.y, c.origin.z)));
    }
    assertEquals(-105, min);
    assertEquals(105, max);
    assertEquals(1, selected);
    assertEquals(0, cubes[sketch.theCuboids.selectedCuboid].distance);
  }

  @Test @Order(2)
  public void waveRecoloursEveryCubeInACycle() throws InterruptedException {
    // One whole colour cycle plus a margin of five frames.
    frames(sketch.changeCycles + 5);
    for (var c : sketch.theCuboids.cubes) {
      assertTrue(c.colour.Red + c.colour.Green + c.colour.Blue > 0);
    }
  }

  /**
   * Registered as a draw hook, this runs after the sketch's own draw() each frame, draws the axes
   * and sets the static flag if any pixel is pure green.
   */
  public void draw() {
    sketch.drawAxis(300);
    sketch.loadPixels();
    // The mask drops alpha so only the RGB value is compared.
    for (int p : sketch.pixels) green |= (p & 0xFFFFFF) == 0x00FF00;
  }

  @Test @Order(3)
  public void drawAxisDrawsGreenYAxis() throws InterruptedException {
    sketch.registerMethod("draw", this);
    frames(1);
    assertTrue(green);
  }
}
