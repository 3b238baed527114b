/*
 * Shows one page of a guide that loops a bundled video on a TextureView, chosen by a position from
 * 0 to 3. A player is created when the texture's surface is available and is prepared
 * asynchronously. It is stored in the field only if the view and surface are still current once it
 * is prepared. Only position 0 keeps playing after preparation; other positions are rewound and
 * paused until a later onResume. onPause rewinds and pauses the player, and onDestroyView stops
 * and releases it.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.paint.number.color.draw.R;

public class GuideVideoFragment extends Fragment implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener {

    private TextureView mTextureVideo;

    private MediaPlayer mediaPlayer;

    /**
     * Chosen from the arguments; it picks the raw video and decides whether playback starts right
     * away.
     */
    private int videoPosition;

    /**
     * Stays empty for positions outside 0 to 3, which have no matching resource.
     */
    private String videoUri ="";

    /**
     * newInstance(2) stores 2 in the arguments, and onViewCreated later maps it to guide_video3.
     */
    public static GuideVideoFragment newInstance(int position) {
        Bundle bundle=new Bundle();
        bundle.putInt("videoPosition", position);
        GuideVideoFragment fragment=new GuideVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            videoPosition = bundle.getInt("videoPosition", 0);

            if (videoPosition == 0) {
                // An android.resource URI built from the package name and the raw resource id,
                // which setDataSource can open with a context.
                videoUri = "android.resource://" + PaintByNumberApplication.getInstance().getPackageName() + "/" + R.raw.guide_video1;
            } else if (videoPosition == 1) {
                videoUri = "android.resource://" + PaintByNumberApplication.getInstance().getPackageName() + "/" + R.raw.guide_video2;
            } else if (videoPosition == 2) {
                videoUri = "android.resource://" + PaintByNumberApplication.getInstance().getPackageName() + "/" + R.raw.guide_video3;
            } else if (videoPosition == 3) {
                videoUri = "android.resource://" + PaintByNumberApplication.getInstance().getPackageName() + "/" + R.raw.guide_video4;
            }

            mTextureVideo = view.findViewById(R.id.video_texture);
            // Playback setup waits until onSurfaceTextureAvailable reports the surface.
            mTextureVideo.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logWithTag("LY===", "mediaPlayerRelease");
        // The field is cleared after release so onPause and onResume skip it; a player still
        // preparing is not in the field and is released by its prepared listener, because getView
        // is null by then.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Rewinds before pausing so the next resume starts from the beginning.
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logWithTag("LY===", "mediaPlayerOnResume");
        // Does nothing until a prepared player has been stored in the field.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (getContext() == null) {
            return;
        }
        Surface s = new Surface(surface);
        try {
            // the field is only set once the player is prepared
            MediaPlayer player = new MediaPlayer();
            player.setSurface(s);
            player.setDataSource(getContext(), Uri.parse(videoUri));
            player.prepareAsync();
            player.setLooping(true);
            player.setOnPreparedListener(preparedPlayer -> {
                // Releases the player if the view is gone or the texture was replaced during
                // preparation, so only a player on the current surface is kept.
                if (getView() == null || mTextureVideo.getSurfaceTexture() != surface) {
                    preparedPlayer.release();
                    return;
                }
                startPlayback(preparedPlayer);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayback(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.start();
        // Positions other than 0 are started and then rewound and paused at once, and wait for
        // onResume to play.
        if (videoPosition != 0) {
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtil.logWithTag("LY===", "onSurfaceTextureDestroyed");
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
