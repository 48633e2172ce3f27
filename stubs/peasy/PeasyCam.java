// Stand-in for the PeasyCam camera library, which no registry reachable here serves: a plain orbit
// camera around the origin with only the members the sketch calls, and no mouse control.
package peasy;

import processing.core.PApplet;

public class PeasyCam {
  PApplet parent;
  double minDistance = 0;
  double maxDistance = Double.MAX_VALUE;
  double startDistance;
  double targetDistance;
  long startMillis;
  long animationMillis;
  // the camera's own axes: right, up, and back from the origin toward the eye
  double[] right = { 1, 0, 0 };
  double[] up = { 0, 1, 0 };
  double[] back = { 0, 0, 1 };

  public PeasyCam(PApplet parent, double distance) {
    this.parent = parent;
    startDistance = targetDistance = distance;
    parent.registerMethod("pre", this);
  }

  public void setMinimumDistance(double distance) {
    minDistance = distance;
  }

  public void setMaximumDistance(double distance) {
    maxDistance = distance;
  }

  public void setDistance(double distance, long animationTimeMillis) {
    startDistance = getDistance();
    targetDistance = Math.max(minDistance, Math.min(maxDistance, distance));
    startMillis = parent.millis();
    animationMillis = animationTimeMillis;
  }

  double getDistance() {
    long elapsed = parent.millis() - startMillis;
    if (elapsed >= animationMillis) return targetDistance;
    return startDistance + (targetDistance - startDistance) * elapsed / animationMillis;
  }

  // turns about the own right axis
  public void rotateX(double angle) {
    turn(up, back, angle);
  }

  // turns about the own up axis
  public void rotateY(double angle) {
    turn(back, right, angle);
  }

  // turns the axes a and b by angle in their plane
  void turn(double[] a, double[] b, double angle) {
    double c = Math.cos(angle), s = Math.sin(angle);
    for (int i = 0; i < 3; i++) {
      double ai = a[i];
      a[i] = ai * c + b[i] * s;
      b[i] = b[i] * c - ai * s;
    }
  }

  public void pre() {
    double d = getDistance();
    parent.camera((float) (back[0] * d), (float) (back[1] * d), (float) (back[2] * d), 0, 0, 0,
                  (float) up[0], (float) up[1], (float) up[2]);
  }
}
