package com.mivorio.dev614544.app603503;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The caption state lives in the
 * arguments, so a page restored by the pager keeps the last state it was given.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_STATE = "captionState";

	private FragmentHelper fragmentHelper;
	private TextView caption;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionState,
			FragmentHelper fragmentHelper) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_STATE, captionState);
		fragment.setArguments(args);
		fragment.fragmentHelper = fragmentHelper;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		final String path = args.getString(PATH);

		// A page restored by the pager was made without newInstance.
		if (fragmentHelper == null) {
			fragmentHelper = FragmentHelper.getInstance(getActivity());
		}
		final ImageView photo = view.findViewById(R.id.photo);
		photo.setTag(path);
		final BitmapDrawable img = fragmentHelper.loadBitmap(path, new ImageLoadTask(photo, path));
		if (img != null) {
			photo.setImageDrawable(img);
			photo.setTag(null);
		}
		// A long press opens the viewer's context menu.
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		caption = view.findViewById(R.id.caption);
		caption.setText(args.getString(CAPTION));
		caption.setAlpha(args.getBoolean(CAPTION_STATE) ? 1f : 0f);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		caption = null;
	}

	/**
	 * Shows or hides the caption, fading when immediate and setting it at once otherwise.
	 */
	public void setCaptionState(boolean state, boolean immediate) {
		getArguments().putBoolean(CAPTION_STATE, state);
		if (caption != null) {
			if (immediate) {
				caption.animate().alpha(state ? 1f : 0f);
			} else {
				caption.setAlpha(state ? 1f : 0f);
			}
		}
	}
}
