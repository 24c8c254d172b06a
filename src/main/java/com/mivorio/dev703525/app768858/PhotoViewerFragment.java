package com.mivorio.dev703525.app768858;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption on a panel that can be
 * hidden. A long-press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These are the argument keys; setCaptionsVisible rewrites the captions flag after creation.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private BitmapLoader bitmapLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
            final boolean captionsVisible, final BitmapLoader bitmapLoader) {
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is not kept in the arguments, so it is lost when the system re-creates the
        // fragment; onCreateView then makes its own.
        fragment.bitmapLoader = bitmapLoader;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        final View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final Bundle args = getArguments();
        final ImageView photo = (ImageView) root.findViewById(R.id.photo);
        ((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) root.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        this.captionPanel = root.findViewById(R.id.caption_panel);
        // INVISIBLE rather than GONE keeps the panel's space, so the page does not shift when
        // captions are toggled.
        this.captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        registerForContextMenu(photo);

        // A page that the system re-created after a restart has no loader handed to it.
        if (this.bitmapLoader == null) {
            this.bitmapLoader = BitmapLoader.create(getActivity());
        }
        final String path = args.getString(ARG_PATH);
        // The tag marks the pending path; ImageLoadTask fills the view only while the tag still
        // matches.
        photo.setTag(path);
        final BitmapDrawable cached = this.bitmapLoader.loadBitmap(path, new ImageLoadTask(photo, path));
        // A cache hit is returned directly, so it is shown here and the tag cleared, just as
        // ImageLoadTask does.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The panel is dropped with the view; until a new view exists, setCaptionsVisible only
        // stores the flag.
        this.captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is true. The state is kept in the
     * arguments, so a page that has no view yet, or is re-created, shows it too.
     */
    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (this.captionPanel == null) {
            return;
        }
        if (animate) {
            // The fade starts from the old state: 0 to 1 when showing, 1 to 0 when hiding.
            final Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            // The animation is posted, so it starts on a later main-thread turn, after the
            // visibility change below.
            this.captionPanel.post(new AnimationStarter(this.captionPanel, fade));
        }
        this.captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
