/*
 * Hosts a finger drawing surface and, from the options menu, either wipes it or encodes it as PNG
 * and passes the bytes to the database. The intent extras pick the target: without "rowId" the
 * image goes to savePhSignature, and with it saveSignature writes it into the witness or client
 * column of that row. The database is opened in onCreate and closed in onDestroy, so save runs
 * only between them. The view keeps one bitmap the size of the view; strokes are drawn straight
 * into it, and onDraw only copies it to the screen.
 */
package com.obberen.pcm.lite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obberen.pcm.lite.database.DatabaseAdapter;

import java.io.ByteArrayOutputStream;

/**
 * Lets the user draw a signature with a finger and stores it as a PNG image. With a "rowId" extra
 * it is the contract's client ("signature mode" 0, the default) or witness (mode 1) signature;
 * without one it is the contractor's own signature.
 */
public class SignatureScr extends Activity {

	private DatabaseAdapter db;
	private SignView sign;
	private Long rowId = null;
	private int mode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		db = new DatabaseAdapter(this);
		db.open();

		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("rowId")) {
			rowId = data.getLong("rowId");
			// Bundle.getInt returns 0 for a missing key, so a caller that passes only rowId gets
			// the client signature.
			mode = data.getInt("signature mode");
		}
		setTitle(rowId == null ? R.string.sign_title : (mode == 1 ? R.string.sign_witness : R.string.sign_client));

		sign = new SignView(this);
		((LinearLayout) findViewById(R.id.ll_sign)).addView(sign, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sign_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sign_save:
			save();
			return true;
		case R.id.sign_clear:
			sign.clear();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Stores the drawing; the caller gets RESULT_OK only when the database took it.
	 */
	private void save() {
		boolean saved = false;
		// The bitmap exists only after the view was laid out with a nonzero size; before that
		// nothing is stored and the error toast is shown.
		if (sign.bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 does not change the output.
			sign.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] bytes = out.toByteArray();
			if (rowId == null) {
				// The stored signature counts as saved only when the adapter returns a positive
				// value.
				saved = db.savePhSignature(bytes) > 0;
			} else {
				saved = db.saveSignature(rowId,
						mode == 1 ? DatabaseAdapter.CNTR_WIT_SIGN : DatabaseAdapter.CNTR_CL_SIGN, bytes);
			}
		}
		if (saved) {
			Toast.makeText(this, R.string.sign_saved, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, R.string.sign_save_err, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Drawing area: finger strokes are drawn in black onto a white bitmap of the view's size.
	 */
	private static class SignView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();
		private Bitmap bitmap;
		private Canvas canvas;

		SignView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4f);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Bitmap.createBitmap rejects a zero width or height, which a view can report before
			// it is laid out.
			if (w == 0 || h == 0) {
				return;
			}
			// A new blank bitmap replaces the old one on every size change, so anything drawn
			// before a resize or rotation is dropped.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			clear();
		}

		void clear() {
			if (bitmap != null) {
				bitmap.eraseColor(Color.WHITE);
			}
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning false before a bitmap exists leaves the touch unhandled, since there is
			// nowhere to draw.
			if (canvas == null) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				canvas.drawPath(path, paint);
				// Each move draws the whole path so far onto the bitmap again. The path is emptied
				// when the finger lifts, so the next ACTION_DOWN starts a separate stroke instead
				// of joining the last one.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					path.reset();
				}
				break;
			}
			invalidate();
			// Returning true, including for ACTION_DOWN, is what makes the view receive the move
			// and up events that follow.
			return true;
		}

		@Override
		protected void onDraw(Canvas c) {
			if (bitmap != null) {
				c.drawBitmap(bitmap, 0, 0, null);
			}
		}
	}
}
