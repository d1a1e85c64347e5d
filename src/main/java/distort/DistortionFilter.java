package distort;

import android.graphics.Color;

import filters.Filter;
import filters.PixelImage;

public class DistortionFilter implements Filter{
	//Instance variables for the class
	public PixelImage pixels;
	
	public DistortionFilter(){}
	
	//Method to blend a pixel's color
	public static int blendColors(double factor0, double factor1, int[] rgb){
		int[] rgbA = {(rgb[0] & 0xFF0000) >> 16, (rgb[0] & 0xFF00) >> 8, rgb[0] & 0xFF};
	    int[] rgbB = {(rgb[1] & 0xFF0000) >> 16, (rgb[1] & 0xFF00) >> 8, rgb[1] & 0xFF};
	    int[] rgbC = {(rgb[2] & 0xFF0000) >> 16, (rgb[2] & 0xFF00) >> 8, rgb[2] & 0xFF};
	    int[] rgbD = {(rgb[3] & 0xFF0000) >> 16, (rgb[3] & 0xFF00) >> 8, rgb[3] & 0xFF};
	    
	    int[] blendRGB = new int[3];
	    
	    for(int i=0; i<3; i++){
	    	double a = rgbA[i] + factor0*(rgbB[i]-rgbA[i]);
	    	double b = rgbC[i] + factor0*(rgbD[i]-rgbC[i]);
	    	int val = (int)(a + factor1*(b-a));
	    	blendRGB[i] = PixelImage.clamp(val);
	    }
		
		return Color.rgb(blendRGB[0], blendRGB[1], blendRGB[2]);
	}
	
	//Method to apply a filter
	@Override
	public PixelImage apply(PixelImage inputImage) {
		this.pixels = inputImage.clone();
		int width = inputImage.width();
		int height = inputImage.height();
		
		//Iterate through pixels
		for (int x=0; x<width; x++){
			for (int y=0; y<height; y++){
				double[] sp = transformPoint(x, y, 0, 0);
				int color = -1;
				if (sp[0] > -1.0 && sp[0] < width && sp[1] > -1.0 && sp[1] < height){
					int xInt = sp[0] < 0 ? -1 : (int)sp[0];
					int yInt = sp[1] < 0 ? -1 : (int)sp[1];
					int xNext = xInt + 1;
					int yNext = yInt + 1;
					color = blendColors(sp[0]-xInt, sp[1]-yInt, new int[]{
						pixelAt(width, height, xInt, yInt), pixelAt(width, height, xNext, yInt),
						pixelAt(width, height, xInt, yNext), pixelAt(width, height, xNext, yNext)});
				}
				inputImage.setPixel(x, y, color);
			}
		}

		return inputImage;
	}
	
	//Method to determine if coords in bounds
	public boolean contains(int width, int height, int c0, int c1){
		if (c0 < 0 || c0 >= width || c1 < 0 || c1 >= height){
			return false;
		}
		return true;
	}
	
	//Method to read a source pixel, white when out of bounds
	public int pixelAt(int width, int height, int c0, int c1){
		return contains(width, height, c0, c1) ? pixels.getPixel(c0, c1) : -1;
	}
	
	
	//Method to map points between src and image
	public double[] transformPoint(int i, int j, double x, double y){
		return new double[]{x, y};
	}
}
