/*
 * Shifts the image in waves. In horizontal mode, each row moves sideways by a sine of its row
 * index. Otherwise each column moves up or down by a stepped triangle wave of its column index.
 * Shifted source points wrap around the opposite edge.
 */
package distort;

import filters.Filter;

public class WaveDistortion extends DistortionFilter {
	//Instance variables
	public int wavelength;
	public int amplitude;
	public int horizontal;
	
	//Default constructor 
	public WaveDistortion(int wavelength, int amplitude){
		this(wavelength, amplitude, true);
	}
	
	//Optional constructor
	public WaveDistortion(int wavelength, int amplitude, boolean horizontal){
		super();
		this.wavelength = (wavelength < 1) ? 1 : wavelength;
		this.amplitude = (amplitude < 1) ? 1 : amplitude;
		// This is stored as 1 for horizontal and 0 for vertical.
		this.horizontal = horizontal ? 1 : 0;
	}
	
	//Method to calculate wave offset
	public double waveOffset(int n){
		if (horizontal > 0){
			return amplitude*Math.sin(n*2*Math.PI/wavelength);
		}
		else{
			// The position within the wavelength is mapped to the range −1 to 1, and its absolute
			// value forms a triangle. With a wavelength of 8, n=0 gives the full amplitude and n=2
			// gives 0.
			return Math.floor(amplitude*(Math.abs(n%wavelength/(1.0*wavelength)*4-2)-1));
		}
	}
	
	//Method to transform a point between coord systems
	@Override
	public double[] transformPoint(int i, int j, double x, double y){
		x = i;
		y = j;
		double width = pixels.width();
		double height = pixels.height();
		if (horizontal > 0){
			// Width is added before the modulo so that negative offsets wrap. For example, with a
			// width of 100, x=5 and an offset of −10, the result is 95.
			x = (x+width+waveOffset(j))%width;
			x = Filter.MathUtil.clamp(x, 0, width-1);
		}
		else{
			y = (y+height+waveOffset(i))%height;
			y = Filter.MathUtil.clamp(y, 0, height-1);
		}
		return new double[]{x, y};
	}
		
}
