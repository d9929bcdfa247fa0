/*
 * Shows one video-on-demand stream in a fragment. onCreateView looks up the PlayerView, each
 * onResume builds a MediaInfo and starts the player from EduMediaPlayerEntry, and each onPause
 * detaches the render view and stops that player. The player is fetched again in each callback
 * instead of being kept in a field, so resume and pause act on whatever instance the entry
 * returns. play relies on onCreateView having already run, since it uses mPlayerView.
 */
package com.tencent.edu.media.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.media.IMediaEngine;
import com.tencent.edu.media.IMediaPlayer;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.video.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerFragment extends Fragment {
    /**
     * Width-to-height ratio used to size the player. For example, a 1080-pixel-wide display gives
     * 1080 / 1.7778 = 607.5, which the int cast makes 607.
     */
    public static final float COVER_IMAGE_SCALE = 16.0f / 9.0f;
    private PlayerView mPlayerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        mPlayerView = view.findViewById(R.id.video_player_view);
        return view;
    }

    private void play(EduVodDataSourceType dataSourceType, String playSource, String definition, String courseId, String termId) {
        IMediaPlayer videoPlayer = EduMediaPlayerEntry.getVideoPlayer();
        mPlayerView.attachPlayer(videoPlayer);
        // Sizes the view to the full display width with a 16:9 height. getActivity() is non-null
        // here because play is only called from onResume.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(width, (int)(width / COVER_IMAGE_SCALE)));
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "mPlayerView OnClickListener", Toast.LENGTH_SHORT).show();
            }
        });
        // The render view is attached before play(mediaInfo), so the player has its surface before
        // playback starts.
        videoPlayer.attachView(mPlayerView.getMediaView());
        // Playback always starts at position 0 at normal speed. The same definition string fills
        // both fields of DefinitionInfo.
        MediaInfo mediaInfo = new MediaInfo.Builder(dataSourceType, playSource)
                .setBizInfo(getBizInfo(playSource, courseId, termId))
                .setDefinitionInfo(new DefinitionInfo(definition, definition))
                .setMediaType(MediaType.VOD)
                .setIsLocalVideo(false)
                .setPlayPosition(0)
                .setPlaySpeedRatio(1.f)
                .build();
        videoPlayer.play(mediaInfo);
    }

    /**
     * Builds a JSON string shaped like
     * {"eduext":{"course_id","term_id","vid","source":2,"action":0}}. If either id is not a
     * number, parsing throws before eduext is added, and the result is just "{}".
     */
    public String getBizInfo(String playSource, String courseId, String termId) {
        JSONObject bizinfo = new JSONObject();
        try {
            JSONObject extBizInfo = new JSONObject();
            extBizInfo.put("course_id", Long.parseLong(courseId));
            extBizInfo.put("term_id", Long.parseLong(termId));
            extBizInfo.put("vid", playSource);
            extBizInfo.put("source", 2);
            extBizInfo.put("action", 0);
            bizinfo.put("eduext", extBizInfo);
        } catch (JSONException | NumberFormatException ex) {
            ex.printStackTrace();
        }
        return bizinfo.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is detached before stop, releasing the render view from the player as the
        // fragment leaves the foreground.
        IMediaPlayer videoPlayer = EduMediaPlayerEntry.getVideoPlayer();
        videoPlayer.detachView();
        videoPlayer.stop();
    }

    @Override
    public void onResume() {
        // Because play runs on every resume and onPause stops it, coming back to the fragment
        // rebuilds the request and replays from the start.
        super.onResume();

        // 播放, 参数为vid, 播放定义和课程Id
        play(EduVodDataSourceType.EduVodDataSourceTypeTVK, "j1410zd63hd", "shd", "129723", "100144366");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
