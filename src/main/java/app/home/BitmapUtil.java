package app.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtil {
	
	/**
	 * Returns a new bitmap with a 5 px white border around the original and its flipped bottom
	 * eighth below, fading out. An 80x80 input gives 90x100: 80 + 10 wide, and 80 + 10 + 10 tall.
	 */
	public static Bitmap addReflection(Bitmap originalImage) {//add reflect effects to the bitmap
		// The gap between the reflection and the original image
		final int reflectionGap = 5;
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		// Flip vertically only.
		matrix.preScale(1f, -1f);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom eighth of the image
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height
				* 7 / 8, width, height / 8, matrix, false);

		// Create a new bitmap with same width but taller to fit reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width + reflectionGap
				* 2, height + height / 8 + reflectionGap * 2, Bitmap.Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for
		// the image plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithReflection);
		// Draw in the original image
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(originalImage, reflectionGap, reflectionGap, null);
		// Draw in the reflection
		canvas.drawBitmap(reflectionImage, reflectionGap, height + reflectionGap
				+ reflectionGap, null);

		// Create a shader that is a linear gradient that covers the reflection
		Paint paint = new Paint();
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(),
				0,
				bitmapWithReflection.getHeight() + reflectionGap, 0xffffffff,
				0x00ffffff, Shader.TileMode.CLAMP);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height + reflectionGap + reflectionGap, width
				+ reflectionGap * 2, bitmapWithReflection.getHeight()
				+ reflectionGap, paint);

		// Only the intermediate slice is recycled; the original stays with the caller.
		if (!reflectionImage.isRecycled()){
			reflectionImage.recycle();
		}
		return bitmapWithReflection;
        
    }
	
	
	 /**
	  * Any failure returns null instead of throwing.
	  */
	 public static final Bitmap downloadBitmap(String url) {
	        InputStream stream = null;
	        Bitmap bitmap = null;

	        try {
	        	final URLConnection connection = new URL(url).openConnection();
	        	stream = connection.getInputStream();
	        	
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				return bitmap;
			} catch (Exception e) {
				return bitmap;
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
	        }
	    }
	    
	    /**
	     * Reads to end of stream and holds the whole body in memory.
	     */
	    private static final byte[] readStreamBytes(InputStream in) throws IOException {
	        final ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int i = -1;
	        
	        while((i = in.read(buffer, 0, buffer.length)) != -1) {
	            out.write(buffer,0,i);
	            out.flush();
	        }
	        return out.toByteArray();
	    }
	    
	    /**
	     * 将相应的图片链接命名为具体的文件名.
	     * @param originalUrl 图片链接.
	     * @return 与图片链接对应的文件路径.
	     */
	    public static String toCacheFileName(String originalUrl) {
			// The file name is the MD5 of the URL, so the same URL always maps to the same cache
			// file.
			return StoragePaths.getFilePath(
					StoragePaths.CACHE_DIR,
					Md5Util.md5(originalUrl));
		}
	    
	    /**
	     * Reads only the dimensions first, then decodes with the sample size. A 4000x3000 file
	     * with a 1000x1000 request gives ratios 4 and 3, and 3 is chosen.
	     */
	    public static Bitmap decodeSampledFile(String filename,
				float reqWidth, float reqHeight) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);
			int height = options.outHeight;
			int width = options.outWidth;
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {
				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height
						/ reqHeight);
				final int widthRatio = Math.round((float) width
						/ reqWidth);

				// Choose the smallest ratio as inSampleSize value, this will
				// guarantee
				// a final image with both dimensions larger than or equal to
				// the
				// requested height and width.
				inSampleSize = Math.min(heightRatio, widthRatio);
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;

			return BitmapFactory.decodeFile(filename, options);
		}
	    
	    public static String toCacheFileNameAlt(String originalUrl) {
			return StoragePaths.getFilePath( StoragePaths.SECONDARY_CACHE_DIR,
					Md5Util.md5(originalUrl));
		}
	    /**
	     * The bitmap turned clockwise by the given degrees about its centre.
	     */
	    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
	    public static Bitmap loadBitmap(String directUrl) {
			return loadBitmapWithOptions(directUrl, false);
		}
	    public static Bitmap loadBitmapWithOptions(String directUrl,
				boolean isDownloadSampledOption) {
			return loadOrFetchBitmap(directUrl, isDownloadSampledOption,
					Bitmap.CompressFormat.PNG);
		}
	    /**
	     * A cache hit never touches the network. Only a non-null download is written, always under
	     * the primary cache directory.
	     */
	    public static Bitmap loadOrFetchBitmap(String originalUrl,
				boolean isDownloadSampledOption,
				Bitmap.CompressFormat compressFormat) {
			Bitmap b = null;
			String cacheFileName = toCacheFileName(originalUrl);
			File cacheFile = new File(cacheFileName);

			if (cacheFile.exists()) {
				try {
					b = readBitmapFile(cacheFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (isDownloadSampledOption) {
						b = downloadScaledBitmap(originalUrl);
					} else {
						b = downloadBitmap(originalUrl);
					}
					if (b != null) {
						writeBitmapFile(cacheFile, b, compressFormat);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return b;
		}
	    
	    public static final Bitmap downloadScaledBitmap(String url) {
	        InputStream inputStream = null;
	        Bitmap bitmap = null;

	        try {
		    	final URLConnection connection = new URL(url).openConnection();
		    	inputStream = connection.getInputStream();

				byte[] rawImageData = readStreamBytes(inputStream);
				int length = rawImageData.length;
				// Sample rate comes from the byte size in 100 KB units, not from pixels. 250 KB
				// gives 2, 150 KB gives 1 and is raised to 2, and 100 KB or less decodes at full
				// size.
				if (length > 100 * 1024) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					int sampledRate = length / (100 * 1024);
					options.inSampleSize = sampledRate == 1 ? 2 : sampledRate;
					bitmap = BitmapFactory.decodeByteArray(rawImageData, 0,
							rawImageData.length, options);
				} else {
					bitmap = BitmapFactory.decodeByteArray(rawImageData, 0,
							rawImageData.length);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			return bitmap;
	    }
	    
	    
	    /**
	     * Open or decode failures yield null; only close errors are logged.
	     */
	    public static final Bitmap readBitmapFile(File sourceFile) throws IOException {

			Bitmap bitmap = null;
			FileInputStream is = null;
			try {
				is = new FileInputStream(sourceFile);
				bitmap = BitmapFactory.decodeStream(is);
			}catch(Exception e){
				
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		/**
		 * Creates missing parent directories. JPEG is written at quality 80, other formats at 100.
		 */
		public static final void writeBitmapFile(File destFile, Bitmap bitmap,
				Bitmap.CompressFormat compressFormat) throws IOException {
	        FileOutputStream os = null;

			try {
				if(!destFile.getParentFile().exists()) {
					destFile.getParentFile().mkdirs();
				}
				destFile.createNewFile();
				os = new FileOutputStream(destFile);
				if (compressFormat == Bitmap.CompressFormat.JPEG) {
					bitmap.compress(compressFormat, 80, os);
				} else {
					bitmap.compress(compressFormat, 100, os);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (os != null) {
				try {
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
}
