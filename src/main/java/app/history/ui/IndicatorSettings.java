/*
 * Holds the indicator's display settings and the stored purchase id in static fields, mirrored to
 * the private "sp_settings" preferences. load reads every key into the fields, and the getters and
 * label methods then answer from memory. Setters and cycle methods update the field first and then
 * write their own keys with apply. The shape model is cached separately: loadShapeModel reads it
 * only while the cache is null, and saveShapeModel replaces both the cache and the stored keys.
 * Every method that takes a Context throws when it is null.
 */
package app.history.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevia.app.wisom.R;

import app.indicator.model.ShapeModel;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class IndicatorSettings {

	/**
	 * Single shared instance; since all state is static, calls through it and direct field reads
	 * see the same values.
	 */
	public static final IndicatorSettings instance = new IndicatorSettings();
	/**
	 * Used only by loadShapeModel as the fallback for the c_shape_res key.
	 */
	private static final int INDICATOR_DEFAULT_SHAPE = R.drawable.bg_camera_indicator;
	/**
	 * Ordered cycle of size steps for both the camera and mic factors; the cycle methods move to
	 * the next entry and wrap from 2.0 back to 0.5, and the label methods match these exact
	 * values.
	 */
	public static final ArrayList<Float> sizeFactors = new ArrayList<>(Arrays.asList(0.5f, 0.75f, 1.0f, 1.25f, 2.0f));
	public static boolean settingsOpened;
	/**
	 * Slot along the top edge: 0 left, 1 centre, 2 right (the default), as read by
	 * getPositionLabel and isOnSide.
	 */
	public static int position = 2;
	public static float sizeFactor = 1.0f;
	public static float micSizeFactor = 1.0f;
	public static boolean enabled;
	public static boolean fitScreen;
	public static ShapeModel shapeModel;
	/**
	 * Product id of the last stored purchase, or null when none has been saved; getPackageCode
	 * maps it to a short code.
	 */
	public static String purchaseId;

	/**
	 * Until this runs the fields hold their declared defaults, and each default passed to the
	 * preferences here matches the field's initial value, so a fresh install reads the same either
	 * way.
	 */
	public final void load(Context ctx) {
		if (ctx != null) {
			SharedPreferences sp = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
			position = sp.getInt("d_i_pos", 2);
			sizeFactor = sp.getFloat("d_i_size_f", 1.0f);
			micSizeFactor = sp.getFloat("d_i_size_f_mic", 1.0f);
			fitScreen = sp.getBoolean("d_i_fit_scr", false);
			purchaseId = sp.getString("gba_pkg", (String) null);
			settingsOpened = sp.getBoolean("flag_open_setting", false);
			enabled = sp.getBoolean("d_i_enabled", false);
			// When canDrawOverlays(ctx) is false, enabled is forced false in memory only; the stored
			// value is left unchanged.
			if (!AppUtils.canDrawOverlays(ctx)) {
				enabled = false;
			}
			// Reads the shape only if no model is cached yet, so calling load again keeps the
			// shape already set in this process.
			instance.loadShapeModel(ctx);
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final ShapeModel getShapeModel() {
		return shapeModel;
	}

	/**
	 * Returns the cached model when present; otherwise builds one from the two stored ints and
	 * caches it, so later calls skip preferences until saveShapeModel replaces the cache.
	 */
	public final ShapeModel loadShapeModel(Context ctx) {
		if (ctx != null) {
			ShapeModel cachedModel = shapeModel;
			if (cachedModel != null) {
				if (cachedModel != null) {
					return cachedModel;
				}
				Intrinsics.throwNpe();
				throw null;
			}
			SharedPreferences sp = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE);
			// Defaults are shape type 0 with the camera drawable, as ShapeModel's default.
			shapeModel = new ShapeModel(sp.getInt("c_shape_type", 0), sp.getInt("c_shape_res", INDICATOR_DEFAULT_SHAPE));
			ShapeModel loadedModel = shapeModel;
			if (loadedModel != null) {
				return loadedModel;
			}
			Intrinsics.throwNpe();
			throw null;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	/**
	 * Writes only when the value differs from the in-memory flag; after load has forced enabled to
	 * false, calling this with false stores nothing and the stored value stays as it was.
	 */
	public final void setEnabled(boolean value, Context ctx) {
		if (ctx != null) {
			if (enabled != value) {
				enabled = value;
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putBoolean("d_i_enabled", enabled);
				editor.apply();
			}
		} else {
			Intrinsics.checkNotNullParameter(null, "ctx");
			throw null;
		}
	}

	public final boolean isSettingsOpened() {
		return settingsOpened;
	}

	public final String getPurchaseId() {
		return purchaseId;
	}

	/**
	 * Compares purchaseId against five string resources in order and returns the first matching
	 * code, P1 to P5; a null or unmatched id gives an empty string.
	 */
	public final String getPackageCode(Context ctx) {
		if (ctx != null) {
			String str = purchaseId;
			String str2 = "";
			if (Intrinsics.areEqual(str, ctx.getString(R.string.pkg_id_1))) {
				str2 = "P1";
			} else if (Intrinsics.areEqual(str, ctx.getString(R.string.pkg_id_2))) {
				str2 = "P2";
			} else if (Intrinsics.areEqual(str, ctx.getString(R.string.pkg_id_3))) {
				str2 = "P3";
			} else if (Intrinsics.areEqual(str, ctx.getString(R.string.pkg_id_4))) {
				str2 = "P4";
			} else if (Intrinsics.areEqual(str, ctx.getString(R.string.pkg_id_5))) {
				str2 = "P5";
			}
			return str2;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final int getPosition() {
		return position;
	}

	/**
	 * Positions 0, 1 and 2 map to the top-left, top-centre and top-right labels; any other stored
	 * value returns an empty string.
	 */
	public final String getPositionLabel(Context ctx) {
		String labelExpression;
		String label;
		if (ctx != null) {
			int currentPosition = position;
			if (currentPosition == 0) {
				label = ctx.getString(R.string.top_left);
				labelExpression = "ctx.getString(R.string.top_left)";
			} else if (currentPosition == 1) {
				label = ctx.getString(R.string.top_center);
				labelExpression = "ctx.getString(R.string.top_center)";
			} else if (currentPosition != 2) {
				return "";
			} else {
				label = ctx.getString(R.string.top_right);
				labelExpression = "ctx.getString(R.string.top_right)";
			}
			Intrinsics.checkExpressionValueIsNotNull(label, labelExpression);
			return label;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final float getSizeFactor() {
		return sizeFactor;
	}

	public final float getMicSizeFactor() {
		return micSizeFactor;
	}

	/**
	 * Exact float comparison against the sizeFactors steps; 1.0 and any value not in the list both
	 * fall to the normal label, so a stored factor such as 1.5 reads as normal.
	 */
	public final String getSizeLabel(Context ctx) {
		String labelExpression;
		String label;
		if (ctx != null) {
			float factor = sizeFactor;
			if (factor == 0.5f) {
				label = ctx.getString(R.string.tiny);
				labelExpression = "ctx.getString(R.string.tiny)";
			} else if (factor == 0.75f) {
				label = ctx.getString(R.string.small);
				labelExpression = "ctx.getString(R.string.small)";
			} else if (factor == 1.25f) {
				label = ctx.getString(R.string.medium);
				labelExpression = "ctx.getString(R.string.medium)";
			} else if (factor == 2.0f) {
				label = ctx.getString(R.string.big);
				labelExpression = "ctx.getString(R.string.big)";
			} else {
				label = ctx.getString(R.string.normal);
				labelExpression = "ctx.getString(R.string.normal)";
			}
			Intrinsics.checkExpressionValueIsNotNull(label, labelExpression);
			return label;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	/**
	 * Same mapping as getSizeLabel, applied to micSizeFactor.
	 */
	public final String getMicSizeLabel(Context ctx) {
		String labelExpression;
		String label;
		if (ctx != null) {
			float factor = micSizeFactor;
			if (factor == 0.5f) {
				label = ctx.getString(R.string.tiny);
				labelExpression = "ctx.getString(R.string.tiny)";
			} else if (factor == 0.75f) {
				label = ctx.getString(R.string.small);
				labelExpression = "ctx.getString(R.string.small)";
			} else if (factor == 1.25f) {
				label = ctx.getString(R.string.medium);
				labelExpression = "ctx.getString(R.string.medium)";
			} else if (factor == 2.0f) {
				label = ctx.getString(R.string.big);
				labelExpression = "ctx.getString(R.string.big)";
			} else {
				label = ctx.getString(R.string.normal);
				labelExpression = "ctx.getString(R.string.normal)";
			}
			Intrinsics.checkExpressionValueIsNotNull(label, labelExpression);
			return label;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isFitScreen() {
		return fitScreen;
	}

	/**
	 * True for the left and right slots; buildLayoutParams uses it to stack a second indicator
	 * below the anchor instead of beside it.
	 */
	public final boolean isOnSide() {
		int currentPosition = position;
		return currentPosition == 0 || currentPosition == 2;
	}

	public final void cyclePosition(Context ctx) {
		if (ctx != null) {
			int initial = position;
			// Steps 0 to 1 to 2 and wraps 2 back to 0; an out-of-range stored value such as 4
			// lands on (4+1)%3 = 2.
			position = (position + 1) % 3;
			if (initial != position) {
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putInt("d_i_pos", position);
				editor.apply();
				return;
			}
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final void cycleSizeFactor(Context ctx) {
		if (ctx != null) {
			// indexOf boxes the float and matches by value; a factor not in the list gives -1, so
			// the next index is 0 and the factor jumps to 0.5. Example: 1.0 is index 2, giving
			// index 3 and 1.25.
			int index = sizeFactors.indexOf(sizeFactor);
			ArrayList<Float> factors = sizeFactors;
			Object nextFactor = factors.get(((index + 1) % factors.size()));
			Intrinsics.checkExpressionValueIsNotNull(nextFactor, "INDICATOR_SIZE_FACTORS[nextIndex]");
			float newSizeFactor = ((Number) nextFactor).floatValue();
			float currentFactor = sizeFactor;
			if (currentFactor != newSizeFactor) {
				sizeFactor = newSizeFactor;
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putFloat("d_i_size_f", sizeFactor);
				editor.apply();
				return;
			}
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	public final void cycleMicSizeFactor(Context ctx) {
		if (ctx != null) {
			// Same stepping as cycleSizeFactor over the same list, but on micSizeFactor and its
			// own key.
			int index = sizeFactors.indexOf(micSizeFactor);
			ArrayList<Float> factors = sizeFactors;
			Object nextFactor = factors.get(((index + 1) % factors.size()));
			Intrinsics.checkExpressionValueIsNotNull(nextFactor, "INDICATOR_SIZE_FACTORS[nextIndex]");
			float newSizeFactor = ((Number) nextFactor).floatValue();
			float currentFactor = micSizeFactor;
			if (currentFactor != newSizeFactor) {
				micSizeFactor = newSizeFactor;
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putFloat("d_i_size_f_mic", micSizeFactor);
				editor.apply();
				return;
			}
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	/**
	 * Writes the d_i_fit_scr key only when the value changes.
	 */
	public final void setFitScreen(Context ctx, boolean value) {
		if (ctx != null) {
			if (value != fitScreen) {
				fitScreen = value;
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putBoolean("d_i_fit_scr", fitScreen);
				editor.apply();
				return;
			}
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	/**
	 * Writes the flag on every call, with no change check, and nothing in this class sets it back
	 * to false.
	 */
	public final void markSettingsOpened(Context ctx) {
		if (ctx != null) {
			settingsOpened = true;
			SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
			editor.putBoolean("flag_open_setting", settingsOpened);
			editor.apply();
			return;
		}
		Intrinsics.checkNotNullParameter(null, "ctx");
		throw null;
	}

	/**
	 * Replaces the cached model before storing its type and resource, so loadShapeModel returns
	 * this instance from now on; a null model throws before anything changes.
	 */
	public final void saveShapeModel(Context ctx, ShapeModel model) {
		if (ctx == null) {
			Intrinsics.checkNotNullParameter(null, "ctx");
			throw null;
		} else if (model != null) {
			shapeModel = model;
			SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
			editor.putInt("c_shape_type", model.shapeType);
			editor.putInt("c_shape_res", model.shapeRes);
			editor.apply();
		} else {
			Intrinsics.checkNotNullParameter(null, "shapeModel");
			throw null;
		}
	}

	/**
	 * Reads purchaseState and productId through purchase.c; a missing purchaseState counts as 1,
	 * so every state except 4 is stored, and the new productId replaces any earlier one in both
	 * the field and preferences.
	 */
	public final void savePurchase(Context ctx, a.b.a.a.h purchase) {
		if (ctx == null) {
			Intrinsics.checkNotNullParameter(null, "ctx");
			throw null;
		} else if (purchase != null) {
			// A "purchaseState" of 4 maps to state 2; only state 1 purchases are stored
			if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
				purchaseId = purchase.c.optString("productId");
				SharedPreferences.Editor editor = ctx.getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit();
				editor.putString("gba_pkg", purchaseId);
				editor.apply();
			}
		} else {
			Intrinsics.checkNotNullParameter(null, "purchase");
			throw null;
		}
	}
}
