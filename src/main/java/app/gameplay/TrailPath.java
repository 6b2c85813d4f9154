/*
 * Holds a trail's tiles and its bridge tiles, kept apart.
 */
package app.gameplay;

final class TrailPath {
	Point[] trailPoints;
	Point[] bridgePoints;

	public TrailPath(Point[] trailPoints, Point[] bridges) {
		this.trailPoints = trailPoints;
		this.bridgePoints = bridges;
	}
}
