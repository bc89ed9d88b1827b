package ninja.game.physics;

/**
 * Launch velocity of a ballistic flight under the given gravity; the result is left in velX, velY.
 */
public class Trajectory {
	public float velX, velY;
	private float mGravity;

	public Trajectory(float gravity) {
		mGravity = gravity;
	}

	/**
	 * Jump that reaches the offset (deltaX, deltaY) with the least speed: the launch direction
	 * halves the angle between the target and straight up, speed^2 = g * (deltaY + distance).
	 * Beyond maxSpeed the jump keeps that direction at maxSpeed and false is returned.
	 */
	public boolean calculateJump(float deltaX, float deltaY, float maxSpeed) {
		float dist = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		if (dist == 0) {
			velX = 0;
			velY = 0;
			return true;
		}
		float f = (float) Math.sqrt(mGravity * dist / 2) / dist;
		velX = deltaX * f;
		velY = (deltaY + dist) * f;
		float speed = (float) Math.sqrt(velX * velX + velY * velY);
		if (speed <= maxSpeed)
			return true;
		velX *= maxSpeed / speed;
		velY *= maxSpeed / speed;
		return false;
	}

	/**
	 * Shot with the given speed on the flat one of the two arcs through (deltaX, deltaY);
	 * out of range it aims along the least speed direction, which carries furthest.
	 */
	public void calculateShot(float deltaX, float deltaY, float speed) {
		float v2 = speed * speed;
		float dx = Math.abs(deltaX);
		float disc = v2 * v2 - mGravity * (mGravity * dx * dx + 2 * deltaY * v2);
		if (disc < 0 || dx == 0) {
			calculateJump(deltaX, deltaY, Float.MAX_VALUE);
			float len = (float) Math.sqrt(velX * velX + velY * velY);
			if (len == 0) {
				velX = 0;
				velY = deltaY < 0 ? -speed : speed;
			} else {
				velX *= speed / len;
				velY *= speed / len;
			}
			return;
		}
		double angle = Math.atan2(v2 - Math.sqrt(disc), mGravity * dx);
		velX = (float) (Math.signum(deltaX) * speed * Math.cos(angle));
		velY = (float) (speed * Math.sin(angle));
	}
}
