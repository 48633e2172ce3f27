/*
 * Animates an 8×8×8 grid of wireframe cubes in 3D under a slowly orbiting PeasyCam. Every
 * changeCycles frames, cuboids picks a random cube and a random scale and offset, and each cube
 * stores its distance to that cube. On each later frame calcModDomain widens a spherical shell
 * outward from it, and any cube whose distance lies in the shell is recoloured by distance and
 * given the transform, weakened with distance. Cubes keep their colour, vertices and origin
 * between frames, so effects pile up over successive waves. The inner classes read the sketch's
 * count, changeCycles, domainSize and theCuboids directly.
 */
import peasy.PeasyCam;

import processing.core.PApplet;

public class Traffic_Engineer_Dynamic_System extends PApplet {

cuboids theCuboids = new cuboids();
float defCubeLen = 8; //default side length of a cube

PeasyCam cam;

int count = 0;
int fps = 30;

float changeTime = 1.4f; // time in seconds
/**
 * Frames per wave: 30*1.4 gives 42, and draw resets count once it passes this.
 */
int changeCycles = PApplet.parseInt(fps*changeTime);

// -------- cubes --------------------

int gridDeltaX = 30; // set distance between cubes
int gridDeltaY = 30; // set distance between cubes
int gridDeltaZ = 30; // set distance between cubes
int gridNumX = 8; // set number of cubes on X-axis
int gridNumY = 8; // set number of cubes on Y-axis
int gridNumZ = 8; // set number of cubes on Z-axis

/**
 * Diagonal of a box 240 units (30*8) on each side, about 415.7; the wave radius and the colour and
 * transform falloffs are all fractions of it.
 */
float domainSize = sqrt( pow( (gridDeltaX*gridNumX), 2 ) + pow( (gridDeltaY*gridNumY), 2 ) + pow( (gridDeltaZ*gridNumZ), 2 ) );

public void settings(){
  // Fills the display with the OpenGL renderer, which the 3D lines and camera need.
  size(displayWidth, displayHeight,"processing.opengl.PGraphicsOpenGL");
}

public void setup(){

  float fov = PI/3.0f;
  // Eye distance at which the window height exactly fills fov; the far clip plane is set ten times
  // further out.
  float cameraZ = (height /2.0f) / tan(fov/2.0f);

  perspective(fov, (float) width/height, 0.1f, cameraZ*10.0f);
  frameRate(fps);
  cam = new PeasyCam(this, 100);
  cam.setMinimumDistance(100);
  cam.setMaximumDistance(800);
  cam.setDistance(460,2000);
  noFill();

  theCuboids.mkGridOfCubes( gridDeltaX, gridDeltaY, gridDeltaZ, gridNumX, gridNumY, gridNumZ );
  // A first selection gives every cube a distance before draw compares it with the shell.
  theCuboids.changeSelectedCuboid();
}

public void draw(){
  background(0);

  count++;
  // count runs 1 to 42; on the 43rd frame a new cube is chosen and count drops to 0, so the shell
  // restarts at radius 0.
  if( count > changeCycles ){
    theCuboids.changeSelectedCuboid();
    count = 0;
  }
  // Must run before rendering, since render reads these shell bounds to decide which cubes change.
  theCuboids.calcModDomain();

  strokeWeight(1);
  theCuboids.renderAllCubes();

  // slowly rotate the camera
  cam.rotateY(0.005f);
  cam.rotateX(0.002f);
}

// --------------------------------
// -------------classes------------
// --------------------------------
 class vertx {
  float x;
  float y;
  float z;

  public void mk(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}

class cuboid {

  /**
   * Corner offsets relative to origin; indices 0–3 lie at +z and 4–7 at -z, which the edge pairs
   * in render rely on.
   */
  public vertx [] vertices = new vertx[8];

  public vertx origin = new vertx();  // origin of the cubes

  public colour colour = new colour();

  class colour {
    int Red;
    int Green;
    int Blue;
  }

  /**
   * Set only when a new cube is selected, from origins at that moment, so later moves leave it
   * unchanged.
   */
  public float distance; // distance from selected mutated cube

  public void mkVertx(float x, float y, float z, int index) {
    vertx v = new vertx();
    v.x = x;
    v.y = y;
    v.z = z;
    vertices[index] = v;
  }

  // makes cube on origin
  public void mkDefaultCube(){
    mkVertx(-defCubeLen/2,  defCubeLen/2,  defCubeLen/2,0);
    mkVertx(-defCubeLen/2, -defCubeLen/2,  defCubeLen/2,1);
    mkVertx( defCubeLen/2,  defCubeLen/2,  defCubeLen/2,2);
    mkVertx( defCubeLen/2, -defCubeLen/2,  defCubeLen/2,3);
    mkVertx(-defCubeLen/2,  defCubeLen/2, -defCubeLen/2,4);
    mkVertx(-defCubeLen/2, -defCubeLen/2, -defCubeLen/2,5);
    mkVertx( defCubeLen/2,  defCubeLen/2, -defCubeLen/2,6);
    mkVertx( defCubeLen/2, -defCubeLen/2, -defCubeLen/2,7);
    setOrigin(0,0,0);

    colour.Red = 0;
    colour.Green = 0;
    colour.Blue = 0;
  }

  public void setOrigin(float x, float y, float z) {
    vertx v = new vertx(); // create vertex
    v.mk(x,y,z ); // make vertex
    origin=v; // asign vertex to origin of cuboid
  }

  public void render() {

    // Alters colour, vertices and origin before drawing, so the wave's effect is applied as part
    // of rendering.
    modCuboid();

    stroke(colour.Red, colour.Green, colour.Blue);

    renLine(0,1);
    renLine(0,2);
    renLine(1,3);
    renLine(2,3);

    renLine(0,4);
    renLine(4,5);
    renLine(4,6);
    renLine(5,7);
    renLine(6,7);

    renLine(3,7);
    renLine(1,5);
    renLine(2,6);
  }

  public void renLine(int from, int to) {
    float x0 = vertices[from].x + origin.x;
    float y0 = vertices[from].y + origin.y;
    float z0 = vertices[from].z + origin.z;
    float x1 = vertices[to].x + origin.x;
    float y1 = vertices[to].y + origin.y;
    float z1 = vertices[to].z + origin.z;
    line( x0,y0,z0,x1,y1,z1 );
  }

  public void calcDistanceFromSelectedCuboid(){
        distance = dist( theCuboids.cubes[theCuboids.selectedCuboid].origin.x,
                         theCuboids.cubes[theCuboids.selectedCuboid].origin.y,
                         theCuboids.cubes[theCuboids.selectedCuboid].origin.z,
                         this.origin.x, this.origin.y, this.origin.z);
  }

  public void modCuboid(){
    calcColor();
    // True only while distance lies between last frame's wave radius, modDomain[1], and this
    // frame's, modDomain[0].
    boolean calcScale = ( distance <= theCuboids.modDomain[0] )
                      & ( distance >= theCuboids.modDomain[1] );
    if(calcScale) {
      // Each factor is 1 + w*(scale-1), with w falling from 1 at distance 0 to 0 at domainSize/2:
      // for scaleX 0.6 the selected cube gets 0.6 and a cube about 104 away gets 0.8. The offset
      // falls off faster, reaching 0 at domainSize/3.
      scaleCuboid( 1.0f + max((1.0f-(distance/(domainSize/2))), 0)*-(1.0f - theCuboids.scaleX),
                   1.0f + max((1.0f-(distance/(domainSize/2))), 0)*-(1.0f - theCuboids.scaleY),
                   1.0f + max((1.0f-(distance/(domainSize/2))), 0)*-(1.0f - theCuboids.scaleZ));
      moveOrigin( max((1.0f-(distance/(domainSize/3))), 0) * theCuboids.originX,
                  max((1.0f-(distance/(domainSize/3))), 0) * theCuboids.originY,
                  max((1.0f-(distance/(domainSize/3))), 0) * theCuboids.originZ);
    }
  }

  public void calcColor() {
    boolean fade_colors = ( distance <= theCuboids.modDomain[0] )
                        & ( distance >= theCuboids.modDomain[1] );
    if(fade_colors) {
      // Red grows with distance, reaching 255 at domainSize/1.5 (about 277), and blue takes the
      // remainder: at distance 138.6 both come to 127.
      float redScale =  max( min( 255*(distance/(domainSize/1.5f)) , 255 ) ,  0 );
      colour.Green = 0;
      colour.Blue = (int) ( 255 - redScale );
      colour.Red = (int) redScale;
    }
    // highlight selected cube
    if(distance == 0) {
        colour.Red = 0;
        colour.Green = 230;
        colour.Blue = 255;
    }
  }

  /**
   * Multiplies in place, so repeated waves compound the scale.
   */
  public void scaleCuboid(float sx, float sy, float sz){
    for(int i = 0; i < vertices.length; i++){
      vertices[i].x = vertices[i].x*sx;
      vertices[i].y = vertices[i].y*sy;
      vertices[i].z = vertices[i].z*sz;
    }
  }

  public void moveOrigin(float dx, float dy, float dz){
    this.origin.x = this.origin.x + dx;
    this.origin.y = this.origin.y + dy;
    this.origin.z = this.origin.z + dz;
  }
}

class cuboids {
  cuboid[] cubes = new cuboid[0];
  int selectedCuboid;

  float [] modDomain = new float[2];
  float scaleX;
  float scaleY;
  float scaleZ;
  float originX;
  float originY;
  float originZ;

  public void calcModDomain(){
    // Moves the old radius to the inner bound before growing the outer one by count/changeCycles
    // of domainSize, about 9.9 units per frame.
    modDomain[1] = modDomain[0];
    modDomain[0] = ((float) count/changeCycles)*domainSize;
  }

  public void changeSelectedCuboid() {
    // random gives a float below cubes.length, so the cast yields a valid index while the array is
    // non-empty.
    selectedCuboid = (int) random( 0, cubes.length );
    mkTransform();
    for(int i = 0; i < cubes.length; i++){
      cubes[i].calcDistanceFromSelectedCuboid();
    }
  }

  public void mkTransform() {
      scaleX = random( 0.2f, 1.8f);
      scaleY = random( 0.2f, 1.8f);
      scaleZ = random( 0.2f, 1.8f);
      originX = random( -40, 40 );
      originY = random( -40, 40 );
      originZ = random( -40, 40 );
  }

  public void mkCubeArray(int count){
    for(int n = 0; n < count; n++){
      cuboid cuboid = new cuboid();
      // append returns a longer copy; cubes[n] assumes the array began empty so that n names the
      // new element.
      cubes = (cuboid[]) append(cubes, cuboid );
      cubes[n].mkDefaultCube();
    }
  }

  public void mkGridOfCubes(float deltaX, float deltaY, float deltaZ, int numX, int numY, int numZ) {
    mkCubeArray(numX*numY*numZ);

    int n = 0;
    float   x = 0;
    float   y = 0;
    float   z = 0;
    // Half the grid span, subtracted so the grid is centred on 0: with 8 cubes 30 apart, origins
    // run from -105 to 105.
    float centerX = (numX-1)*deltaX/2;
    float centerY = (numY-1)*deltaY/2;
    float centerZ = (numZ-1)*deltaZ/2;

    for(int i = 0; i < numX; i++){
      y = 0;
      for(int j = 0; j < numY; j++){
        z = 0;
        for(int k = 0; k < numZ; k++){
          // n advances fastest with k, so a cube's index is i*numY*numZ + j*numZ + k.
          cubes[n].setOrigin( x-centerX ,  y-centerY ,  z-centerZ );
          z+=deltaZ;
          n++;
        }
        y+=deltaY;
      }
      x+=deltaX;
    }
  }

  public void renderAllCubes(){
    for(int i = 0; i < cubes.length; i++){
      cubes[i].render();
    }
  }

  public void printCubeOrigins(){
    for(int i = 0; i < cubes.length; i++){
      println( cubes[i].origin.x + "," + cubes[i].origin.y + "," + cubes[i].origin.z );
    }
  }
}

// --------------------------------
// ---------end of classes---------
// --------------------------------

public void drawAxis(int length){
  // Draws the x, y and z axes from the origin in red, green and blue.
  strokeWeight(2);
  stroke(255,0,0);
  line(0,0,0,    length,0,0);
  stroke(0,255,0);
  line(0,0,0,    0,length,0);
  stroke(0,0,255);
  line(0,0,0,    0,0,length);
}
  static public void main(String[] passedArgs) {
    // Starts the sketch in present mode with a grey surround and no stop button.
    PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--hide-stop", "Traffic_Engineer_Dynamic_System" });
  }
}
