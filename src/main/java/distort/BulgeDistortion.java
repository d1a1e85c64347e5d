/*
 * Bulges the image around a chosen center by moving each output pixel's source point toward that
 * center. Points within half the shorter side of the center move most, and points outside that
 * circle stay where they are. It reads the size of pixels, which apply assigns before it calls
 * transformPoint for each pixel.
 */
package distort;

import filters.Filter;

public class BulgeDistortion extends DistortionFilter {
	//Instance variables
	public double strength;
	public double centerX;
	public double centerY;
	
	//Default constructor 
	public BulgeDistortion(int strength){
		this(strength, 0.0, 0.0);
	}
	
	//Optional constructor
	public BulgeDistortion(int strength, double centerX, double centerY){
		super();
		// The percentage becomes a fraction, so 50 gives 0.5.
		this.strength = strength/100.0;
		// Zero keeps the center in the middle of the image, and ±1 moves it to an edge by half the
		// width.
		this.centerX = Filter.MathUtil.clamp(centerX, -1.0, 1.0);
		this.centerY = Filter.MathUtil.clamp(centerY, -1.0, 1.0);
	}
	
	//Method to transform a point between coord systems
	@Override
	public double[] transformPoint(int i, int j, double x, double y){
		double width = pixels.width()/2.0;
		double height = pixels.height()/2.0;
		double min = (width < height) ? width : height;
		double centerColumn = width + centerX*width;
		double centerRow = height + centerY*height;
		x = i;
		y = j;
		double dx = x - centerColumn;
		double dy = y - centerRow;
		double relDist = dx*dx+dy*dy;
		// This value is 1 at the center and falls to 0 at a distance of min.
		relDist = 1 - Math.sqrt(relDist)/min;
		if (relDist > 0){
			// With strength 0.5 and relDist 0.5, dx is 0.125, so the source is 87.5% as far from
			// the center as the output pixel, which enlarges the middle.
			dx = strength*relDist*relDist;
			x = Filter.MathUtil.clamp(centerColumn + (1-dx)*(i-centerColumn), 0, pixels.width()-1);
			y = Filter.MathUtil.clamp(centerRow + (1-dx)*(j-centerRow), 0, pixels.height()-1);
		}
		
		return new double[]{x, y};
	}
}
