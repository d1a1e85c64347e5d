/*
 * Ripples the image in rings around its center. The sine of a pixel's distance from the center
 * gives an offset, and that offset is added to the pixel's x and y distances from the center.
 * Distances are scaled so that both axes are measured as if the image were as long as its longer
 * side.
 */
package distort;

import filters.Filter;

public class RippleDistortion extends DistortionFilter {
	//Instance variables
	public double wavelength;
	public double amplitude;
	public double phase;
	
	//Default constructor 
	public RippleDistortion(int wavelength, int amplitude){
		this(wavelength, amplitude, 0.0);
	}
	
	//Optional constructor
	public RippleDistortion(int wavelength, int amplitude, double phase){
		super();
		this.wavelength = (wavelength < 1) ? 1 : wavelength;
		// The argument is half a wave, so 10 gives a period of 20 pixels.
		this.wavelength *= 2;
		this.amplitude = (amplitude < 1) ? 1 : amplitude;
		this.phase = phase;
	}
	
	//Method to transform a point between coord systems
	@Override
	public double[] transformPoint(int i, int j, double x, double y){
		double width = pixels.width();
		double height = pixels.height();
		x = i;
		y = j;
		
		double vw = width;
		double vh = height;
		
		// For a 100×200 image, vw becomes 2 and vh 1, so horizontal offsets count double.
		if (vw < vh){
			vw = vh/vw;
			vh = 1;
		}
		else if (vw > vh){
			vh = vw/vh;
			vw = 1;
		}
		else{
			vw = 1;
			vh = 1;
		}
		
		width = width/2.0;
		height = height/2.0;
		double dx = (x-width)*vw;
		double dy = (y-height)*vh;
		
		double distance = Math.sqrt(dx*dx+dy*dy);
		// The sine of this angle runs through one full cycle for each wavelength of distance from
		// the center, starting at phase.
		double a = 2.0*Math.PI*distance/wavelength+phase;
		double d = amplitude*Math.sin(a);
		// The same offset d is added on both axes before the scaling is undone.
		x = (d+dx)/vw + width;
		x = Filter.MathUtil.clamp(x, 0, pixels.width()-1);
		y = (d+dy)/vh + height;
		y = Filter.MathUtil.clamp(y, 0, pixels.height()-1);
		
		return new double[]{x, y};
	}
}
