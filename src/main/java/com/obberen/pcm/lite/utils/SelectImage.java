package com.obberen.pcm.lite.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**This class determines how an Image is selected and scaled
 *
 */
public class SelectImage {
		private Context cntx;

		public SelectImage(Context cntx) {
			this.cntx = cntx;
		}
		
		/**
		 * Intent for pick image from sd card
		 * @return the pick intent
		 */
		public Intent prepIntentImagesSD() {
			// Picks only from images in external MediaStore storage.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			return intent;
		}
		
		/**Intent for pick image from filemanager (all available images sources)
		 * NOTE you have to verify the Uri type
		 * @return the get content intent
		 */
		public Intent prepIntentImagesAll() {
			// The result can come from any provider, so the returned Uri type varies.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			intent.setType("image/*");
			return intent;
		}
	
		/**get image from intent made by prepIntent...
		 * @return resulting Bitmap
		 */
		public Bitmap getImage(Intent resultIntent) throws FileNotFoundException {
			final Uri selectedImgUri = resultIntent.getData();
			return getImage(selectedImgUri);
		}
		
		public Bitmap getResizedImage(Intent resultIntent, int size) throws FileNotFoundException {
			final Uri selectedImgUri = resultIntent.getData();
			return getResizedImage(selectedImgUri, size);
		}
		
		/**
		 * get image from intent made by prepIntent... without resizing
		 */
		public Bitmap getImage(Uri selectedImgUri) throws FileNotFoundException {
			// Gets input stream from the resolver for the selected image
			Bitmap selectedImage = null;
			InputStream imageStream = cntx.getContentResolver().openInputStream(selectedImgUri);
			// decodeStream returns null when the data cannot be decoded.
			try {
				selectedImage = BitmapFactory.decodeStream(imageStream);
			} finally {
				closeQuietly(imageStream);
			}
			return selectedImage;
		}		
			
		/**
		 * get image from intent made by prepIntent... resizes it for small formats by getting an 
		 * linear approximated size, which means the ratio remains the same (only initial sampling (/2))
		 */
		public Bitmap getResizedImage(Uri selectedImgUri, int size) throws FileNotFoundException {
			// get inputstream, determine and set scaled bitmap size
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The stream is opened again for the real
			// decode because this one is consumed.
			options.inJustDecodeBounds = true;
			InputStream boundsStream = cntx.getContentResolver().openInputStream(selectedImgUri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options);
			} finally {
				closeQuietly(boundsStream);
			}

			// Calculate new insample factor
			int scale=1;
			int width_tmp = options.outWidth; 
			int height_tmp = options.outHeight;

			// Notice this just gets a sample size power 2 this is just an approximated value
			while(true){
				// Halves the dimensions while both halves stay at or above size, so the smaller
				// side never drops below size. For example, 4000x3000 at size 800 gives scale 2
				// and about 2000x1500. size must be at least 1, otherwise the loop never ends once
				// the dimensions reach 0.
				if(width_tmp / 2 < size || height_tmp / 2 < size)
				    break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize = scale size
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// The decoder subsamples by this power-of-two factor.
			options2.inSampleSize = scale;
			InputStream imageStream = cntx.getContentResolver().openInputStream(selectedImgUri);
			try {
				return BitmapFactory.decodeStream(imageStream, null, options2);
			} finally {
				closeQuietly(imageStream);
			}
		}
		
		/**
		 * get image from intent made by prepIntent... resizes it proportionally to an exact width value
		 */
		public Bitmap getPrecisionResizedImage(Uri selectedImgUri, int size) throws FileNotFoundException {
			// get inputstream, determine and set scaled bitmap size
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// This is a full decode, so outWidth holds the original width. For example, 1200x900
			// at size 600 gives a scale of 2.0 and a 600x450 result, with the height truncated.
			final InputStream imageStream = cntx.getContentResolver().openInputStream(selectedImgUri);
			final Bitmap img;
			try {
				img = BitmapFactory.decodeStream(imageStream, null, options);
			} finally {
				closeQuietly(imageStream);
			}
			int width_tmp = options.outWidth; 
			int height_tmp = options.outHeight;
							
			float scale = (float)width_tmp / size;
			width_tmp = size;
			height_tmp = (int) ((float)height_tmp / scale);
						
			return Bitmap.createScaledBitmap(img, width_tmp, height_tmp, true);
		}
		
		/**
		 * get image from intent made by prepIntent... resize it proportionally if its WIDER THAN size 
		 * @param the image uri, the resize width
		 */
		public Bitmap getResizedImageIfLargerThan(Uri selectedImgUri, int size) throws FileNotFoundException {
			// get inputstream, determine and set scaled bitmap size
			final BitmapFactory.Options options = new BitmapFactory.Options();
			InputStream imageStream = cntx.getContentResolver().openInputStream(selectedImgUri);
			Bitmap res;
			try {
				res = BitmapFactory.decodeStream(imageStream, null, options);
			} finally {
				closeQuietly(imageStream);
			}
			int width_tmp = options.outWidth; 
			int height_tmp = options.outHeight;
							
			// Only shrinks. Images that are narrow enough are returned as decoded.
			if (width_tmp > size){
				float scale = (float)width_tmp / size;
				width_tmp = size;
				height_tmp = (int) ((float)height_tmp / scale);
				res = Bitmap.createScaledBitmap(res, width_tmp, height_tmp, true);
			}
			
			return res;
		}
		
		/**
		 * resizes the bitmap to an exact length value (longest side) proportional
		 */
		public Bitmap getPrecisionResizedImage(Bitmap selectedImg, int size) throws FileNotFoundException {
			int width_tmp = selectedImg.getWidth();
			int height_tmp = selectedImg.getHeight();
							
			float scale;
			// The longest side becomes size, and a square image takes the width branch. For
			// example, 900x1200 at size 600 gives 450x600.
			if (width_tmp >= height_tmp) {
				scale = (float)width_tmp / size;
				width_tmp = size;
				height_tmp = (int) ((float)height_tmp / scale);
			} else {
				scale = (float)height_tmp / size;
				height_tmp = size;
				width_tmp = (int) ((float)width_tmp / scale);
			}
			
			return Bitmap.createScaledBitmap(selectedImg, width_tmp, height_tmp, true);
		}
		
		
		/**
		 * resizes the bitmap for small formats by getting an 
		 * linear approximated size, which means the ratio remains the same (only initial sampling (/2))
		 */
		public Bitmap getResizedImage(Bitmap selectedImg, int size) throws FileNotFoundException {
			// Calculate new sample factor
			int scale=1;
			int width_tmp = selectedImg.getWidth(); 
			int height_tmp = selectedImg.getHeight();
			// Notice this just gets a sample size power 2 this is just an approximated value
			while(true){
				if(width_tmp / 2 < size || height_tmp / 2 < size)
				    break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Scale down by the sample factor
			int width_new = selectedImg.getWidth()/ scale;
			int height_new = selectedImg.getHeight()/ scale;
			
			return Bitmap.createScaledBitmap(selectedImg, width_new, height_new, true);

		}
		
		/**
		 * 
		 * @param uriStr uri as string
		 * @param size width of the resized image
		 * @return JPEG byte array or null if the image was not found
		 */
		public byte[] getImageFromUri(String uriStr, int size) {
			// Returns null when the Uri cannot be opened. JPEG quality is 95.
			byte[] image = null;
			Uri img = Uri.parse(uriStr);
			try {
				Bitmap sel_img = getPrecisionResizedImage(img, size);
				ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
				sel_img.compress(Bitmap.CompressFormat.JPEG, 95, imageStream);
				image = imageStream.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return image;
		}
		
		/**
		 * 
		 * @param img bitmap
		 * @param size length of the longest side
		 * @return JPEG byte array
		 */
		public byte[] getByteArrayFromBitmap(Bitmap img, int size) {
			byte[] image = null;
			try {
				// The catch only satisfies the declared exception, since no stream is opened here.
				Bitmap sel_img = getPrecisionResizedImage(img, size);
				ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
				sel_img.compress(Bitmap.CompressFormat.JPEG, 95, imageStream);
				image = imageStream.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return image;
		}
		
		/**
		 * 
		 * @param img bitmap
		 * @return JPEG byte array
		 */
		public byte[] getByteArrayFromBitmap(Bitmap img) {
			// Compresses at full size without resizing.
			byte[] image;
			ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
			img.compress(Bitmap.CompressFormat.JPEG, 95, imageStream);
			image = imageStream.toByteArray();
			return image;
		}

		static void closeQuietly(InputStream in) {
			if (in == null) return;
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

}
