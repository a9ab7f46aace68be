/*
 * Merges LocalMedia's picture and video paths into one list and sorts it by file name, highest
 * first. It creates any missing video thumbnails and shows the list in a grid through
 * AlbumAdapter, which reads m_items directly. Tapping a picture opens a fullscreen dialog, and
 * tapping a video starts MediaPlayer for a result. onActivityResult handles the delete and
 * missing-file answers, then calls load again so the grid matches the disk.
 */
package com.valbevan.vssmobile.media;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.MediaPlayer;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local album: the snapshots and recordings listed by LocalMedia, newest first. A picture
 * opens full screen; a video opens in utils.MediaPlayer, which answers 1 (delete, extra "img" =
 * the video's thumbnail) or 2 (the file is missing).
 */
public class LocalAlbumActivity extends BaseActivity {
    /**
     * Request code for the player. The next two are result codes, so BACK_TO_LOCALALBUM sharing
     * the value 1 does not clash with it.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int BACK_TO_LOCALALBUM = 1;
    private static final int FILE_NO_EXISTS = 2;
    /**
     * Rebuilt in place by load, so the adapter keeps reading the same list object.
     */
    private List<String> m_items = new ArrayList<String>();
    private AlbumAdapter m_adapter;
    private View m_emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_localalbum);
        DeviceUINavigationBar navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_localalbum);
        navigationBar.getBtn_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_emptyView = findViewById(R.id.localalbum_empty);
        GridView grid = (GridView) findViewById(R.id.localalbum_grid);
        m_adapter = new AlbumAdapter();
        grid.setAdapter(m_adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = m_items.get(position);
                if (isVideo(path)) {
                    Intent intent = new Intent(LocalAlbumActivity.this, MediaPlayer.class);
                    intent.putExtra("videoPath", path);
                    intent.putExtra("imgPath", thumbnailPath(path));
                    startActivityForResult(intent, REQUEST_PLAY);
                } else {
                    showPicture(path);
                }
            }
        });
        load();
    }

    private void load() {
        LocalMedia media = LocalMedia.getInstance(this);
        // Reloading before reading the lists picks up files added or removed since the last load.
        media.ReloadLocalAlbum();
        m_items.clear();
        m_items.addAll(media.getPictureList());
        m_items.addAll(media.getVideoList());
        // File names are time stamps: reverse name order is newest first.
        Collections.sort(m_items, (a, b) -> new File(b).getName().compareTo(new File(a).getName()));
        for (String path : m_items) {
            // A thumbnail is created only when its file is missing. A null bitmap, from a video
            // that cannot be decoded, is skipped.
            if (isVideo(path) && !new File(thumbnailPath(path)).exists()) {
                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bmp != null) ThumbnailsManager.saveThumbnails(bmp, thumbnailPath(path));
            }
        }
        m_emptyView.setVisibility(m_items.isEmpty() ? View.VISIBLE : View.GONE);
        m_adapter.notifyDataSetChanged();
    }

    private static boolean isVideo(String path) {
        // Only the .mp4 extension counts as a video; every other path is treated as a picture.
        return path.endsWith(".mp4");
    }

    /** A video's thumbnail, kept by ThumbnailsManager as "<video file name>.png". */
    private static String thumbnailPath(String video) {
        return ThumbnailsManager.getThumbnailpath(new File(video).getName() + ".png");
    }

    private void showPicture(String path) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        // The picture is decoded at full size, unlike the grid cells, which are subsampled.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the delete answer carries data; a null intent is ignored.
        if (resultCode == BACK_TO_LOCALALBUM && data != null) {
            // The player deletes nothing: remove the video whose thumbnail it names, and the thumbnail.
            String img = data.getStringExtra("img");
            // Every video whose thumbnail path equals the returned one is deleted through
            // MediaManager.
            for (String video : LocalMedia.getInstance(this).getVideoList()) {
                if (thumbnailPath(video).equals(img)) MediaManager.deleteVideo(video);
            }
            // The thumbnail is removed after the video so the grid does not show a stale cell.
            new File(img).delete();
            Toast.makeText(this, R.string.toast_delete_success, Toast.LENGTH_SHORT).show();
            load();
        } else if (resultCode == FILE_NO_EXISTS) {
            Toast.makeText(this, R.string.file_no_exists, Toast.LENGTH_SHORT).show();
            load();
        }
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_items.size();
        }

        @Override
        public Object getItem(int position) {
            return m_items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled cell is reused, and only its image and badge are reset.
            if (view == null) view = getLayoutInflater().inflate(R.layout.item_localalbum, parent, false);
            String path = m_items.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of each dimension. A 1280x720 image loads at
            // 320x180, one sixteenth of the pixels.
            options.inSampleSize = 4;
            ((ImageView) view.findViewById(R.id.localalbum_item_img))
                    .setImageBitmap(BitmapFactory.decodeFile(isVideo(path) ? thumbnailPath(path) : path, options));
            // The video badge shows only on .mp4 entries.
            view.findViewById(R.id.localalbum_item_video).setVisibility(isVideo(path) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
