/*
 * Swirls the image by rotating each pixel's source point around a center. The angle grows as the
 * pixel gets closer to the center. The turn falls off with the cube of the distance and reaches
 * zero at a set reach, so pixels beyond that reach keep their place.
 */
package distort;

import filters.Filter;

public class SwirlDistortion extends DistortionFilter {
	//Instance variables
	public double twist;
	public double radius;
	public double centerX;
	public double centerY;
	
	//Default constructor 
	public SwirlDistortion(int twist, int radius){
		this(twist, radius, 0.0, 0.0);
	}
	
	//Optional constructor
	public SwirlDistortion(int twist, int radius, double centerX, double centerY){
		super();
		// The input is squared and its sign flipped, so 3 becomes −9 and −3 becomes 9.
		this.twist = (-twist*-twist)*((-twist) > 0 ? 1 : -1);
		// The percentage is limited to 1 through 200 and stored as its reciprocal, so 100 gives
		// 1.0 and 50 gives 2.0.
		this.radius = 1.0/(Filter.MathUtil.clampInt(radius, 1, 200)/100.0);
		this.centerX = Filter.MathUtil.clamp(centerX, -2.0, 2.0);
		this.centerY = Filter.MathUtil.clamp(centerY, -2.0, 2.0);
	}
	
	//Method to transform a point between coord systems
	@Override
	public double[] transformPoint(int i, int j, double x, double y){
		double width = pixels.width()/2.0;
		double height = pixels.height()/2.0;
		double min = (width < height) ? width : height;
		min = 1/min;
		x = width + centerX*width;
		y = height + centerY*height;
		double dx = i-x;
		double dy = j-y;
		double rd = Math.sqrt(dx*dx+dy*dy);
		double ia = Math.atan2(dy, dx);
		// With a half-size of 100, radius 1 and rd 50, this gives 0.5, which is cubed to 0.125.
		min = 1-radius*rd*min;
		min = (min < 0) ? 0 : min*min*min;
		// The angle then grows by 0.125·twist/100 radians.
		ia += min*twist/100.0;
		x += rd*Math.cos(ia);
		x = Filter.MathUtil.clamp(x, 0, pixels.width()-1);
		y += rd*Math.sin(ia);
		y = Filter.MathUtil.clamp(y, 0, pixels.height()-1);
		
		return new double[]{x, y};
	}
}
