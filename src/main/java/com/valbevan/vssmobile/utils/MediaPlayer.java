/*
 * Plays a local video file and lets the user add it to the device's video gallery or ask to delete
 * it. onCreate sets up the navigation bar, the MediaController and the two right-side buttons,
 * then reads the "videoPath" extra and passes it to OpenMedia. OpenMedia records in blnRet whether
 * the file existed, and the delete button acts only when it did. Both exit paths report back
 * through setResult: code 2 when the file is missing and code 1 when deletion is confirmed.
 * onPause and onRestart share currentPosition so playback resumes near where it stopped.
 */
package com.valbevan.vssmobile.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.io.File;
import java.io.Serializable;

public class MediaPlayer extends BaseActivity implements OnClickListener{
	VideoView videoView;
	MediaController mediaController;
	private String m_playVideoPath;
	/**
	 * True only after OpenMedia found the file and started playback, and it gates the delete
	 * button.
	 */
	boolean blnRet;
	/**
	 * Playback position in milliseconds, saved in onPause while the video was playing and read
	 * back in onRestart.
	 */
	private int currentPosition;
	private DeviceUINavigationBar m_navigationBar = null;
	LinearLayout m_mediaRight = null;
	ImageButton m_mediaDelete = null;
	ImageButton m_mediaDownload = null;
	/**
	 * Result codes returned to the launching activity: 1 after a confirmed delete, and 2 when the
	 * file is missing.
	 */
	private final int BACK_TO_LOCALALBUM = 1;
	private final int FILE_NO_EXISTS  = 2;
	
	private boolean m_IsHorizontalScreen = false;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		setContentView(R.layout.activity_mediaplayer);
		videoView = (VideoView)findViewById(R.id.videoView);
		
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_videoplayer);
		m_navigationBar.getBtn_right().setVisibility(View.GONE);
		m_navigationBar.getBtn_left().setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				MediaPlayer.this.finish();
			}
		});
		mediaController = new MediaController(this);
		mediaController.setBackgroundColor(getResources().getColor(R.color.light_gray));
		// The controller and the view are linked in both directions so that the controller's
		// buttons drive this VideoView.
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		
		m_mediaRight = (LinearLayout) findViewById(R.id.media_right);
		m_mediaDelete = (ImageButton) findViewById(R.id.media_delete);
		m_mediaDelete.setOnClickListener(this);
		m_mediaDownload = (ImageButton) findViewById(R.id.media_download);
		m_mediaDownload.setOnClickListener(this);
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// 非竖屏即视为横屏
		m_IsHorizontalScreen = ori != Configuration.ORIENTATION_PORTRAIT;
		
		// 根据路径打开视频
		Serializable playvideoPath = getIntent().getSerializableExtra("videoPath");
		// Without the extra, nothing is opened and blnRet stays false, so the delete button does
		// nothing.
		if(playvideoPath != null){
			m_playVideoPath = playvideoPath.toString();
			OpenMedia(m_playVideoPath); // 打开文件
		}
	}
	
	/**
	 * Returns true and starts playback when the path names an existing file. Otherwise it shows
	 * the missing-file dialog and returns false. The right-hand button column is shown only on
	 * success.
	 */
	public boolean OpenMedia(String strMediaFilePath) {
		blnRet = false;
		File vFile = new File(strMediaFilePath);

		if (vFile.exists() == true) {
			m_mediaRight.setVisibility(View.VISIBLE);
			videoView.setVideoPath(vFile.getAbsolutePath());

			videoView.requestFocus();
			videoView.start();
			blnRet = true;
		}
		else{
			fileNoExists();
		}
		return blnRet;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.media_download:
				// The video is added to the gallery only when the value from getFileSize is below
				// getAvailableInternalMemorySize. If it is not, the click does nothing and no
				// toast appears.
				long videoLength = SystemUtils.getFileSize(m_playVideoPath);
				long ramLength = SystemUtils.getAvailableInternalMemorySize();
				if(videoLength < ramLength){
					// The duration comes from VideoView at click time, in milliseconds, or -1 if
					// the player is not yet prepared.
					insertVideoToMediaStore(MediaPlayer.this, m_playVideoPath, videoView.getDuration());
					Toast.makeText(MediaPlayer.this, R.string.alertMsg48, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.media_delete:
				if(blnRet){
					// Playback is stopped before the dialog opens, and choosing cancel does not
					// restart it.
					if(videoView.isPlaying()){
						videoView.stopPlayback();
					}
					deleteVideoDialog(m_playVideoPath);
				}
				break;
		}
	}
	
	
	/**
	 * Asks the user to confirm. On OK the file is not removed here: result code 1 is returned, and
	 * the launching intent's "imgPath" extra is sent back under "img".
	 */
	private void deleteVideoDialog(String filePath){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.alertTitle);
        alert.setMessage(R.string.alertMsg45);
        alert.setPositiveButton(R.string.alertOK,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int whichButton) {
               	 
               	 	Intent intent = new Intent();
               	 	intent.putExtra("img", MediaPlayer.this.getIntent().getStringExtra("imgPath"));
               	 	MediaPlayer.this.setResult(BACK_TO_LOCALALBUM, intent);
               	 	MediaPlayer.this.finish();
                }
        });

	        alert.setNegativeButton(R.string.alertCancel,new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog,int whichButton) {

	                }
	        });
	        alert.show();
	}
	
	/**
	 * The position is saved only while playing, so a video that was already paused keeps the older
	 * saved value, which is 0 if nothing was ever saved.
	 */
	protected void onPause() {
		super.onPause();
		try{
			boolean result = videoView.isPlaying();
			if(result){
				currentPosition = videoView.getCurrentPosition();
				videoView.pause();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	};
	
	protected void onRestart() {
		super.onRestart();
		try{
			boolean result = videoView.isPlaying();
			if(result == false){
				// Playback resumes one second past the saved point. For example, a pause at 5000
				// ms restarts at 6000 ms, and with nothing saved it starts at 1000 ms.
				videoView.seekTo(currentPosition+1000);
				videoView.start();
			}
		}
		catch(Exception e){
			e.printStackTrace();   	
		}
	}
	
	 /**
	  * Shows a message with a single OK button, which returns result code 2 and closes the
	  * activity.
	  */
	 private void fileNoExists(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this).
		   		 setMessage(R.string.file_no_exists).setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(FILE_NO_EXISTS);
							MediaPlayer.this.finish();
						}
		   		 });
		builder.show();
	}
	
	//视频下载到相册
	public static ContentValues getVideoContentValues(Context context, File paramFile, long paramLong) {
		// Builds MediaStore columns for a file with the MIME type fixed to video/mp4. All three
		// date columns get the same caller-supplied value, and the size is read from the file when
		// this runs.
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(MediaColumns.TITLE, paramFile.getName());
		localContentValues.put(MediaColumns.DISPLAY_NAME, paramFile.getName());
		localContentValues.put(MediaColumns.MIME_TYPE, "video/mp4");
		localContentValues.put(Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
		localContentValues.put(MediaColumns.DATE_MODIFIED, Long.valueOf(paramLong));
		localContentValues.put(MediaColumns.DATE_ADDED, Long.valueOf(paramLong));
		localContentValues.put(MediaColumns.DATA, paramFile.getAbsolutePath());
		localContentValues.put(MediaColumns.SIZE, Long.valueOf(paramFile.length()));
		return localContentValues;
	}


	/**
	 * Inserts the file as an external video row, and a null path is ignored. DATE_TAKEN and the
	 * shared date columns come from separate clock reads, so they can differ by a few
	 * milliseconds.
	 */
	public static void insertVideoToMediaStore(Context context, String filePath, long duration) {
		if (filePath != null) {
			long timestamp = System.currentTimeMillis();
			File file = new File(filePath);
			ContentValues values = initCommonContentValues(file);
			values.put(Video.Media.DATE_TAKEN, timestamp);
			values.put(Video.Media.DURATION, Long.valueOf(duration));
			values.put(Video.Media.MIME_TYPE, "video/mp4");
			context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/**
	 * Fills in the name, path, size and added/modified times that the insert shares. The size is
	 * read from the file at call time.
	 */
	private static ContentValues initCommonContentValues(File file) {
		ContentValues values = new ContentValues();
		long timestamp = System.currentTimeMillis();
		values.put(MediaColumns.TITLE, file.getName());
		values.put(MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaColumns.DATE_MODIFIED, timestamp);
		values.put(MediaColumns.DATE_ADDED, timestamp);
		values.put(MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaColumns.SIZE, file.length());
		return values;
	}
	
}
