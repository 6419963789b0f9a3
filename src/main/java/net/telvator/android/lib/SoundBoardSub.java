/*
 * Copies a sound stored as a raw resource into a folder under /sdcard/media/audio and registers it
 * in the media store. For ringtone, notification and alarm it also makes that sound the device
 * default of that kind, and it reports each stage as a status-bar notification. showMenu is the
 * entry point: its dialog records the last item touched and, on OK, starts a thread that runs the
 * matching save method with the dialog's arguments. Every save method follows the same order: copy
 * the file if it is not already there, delete any media row for that path, insert a fresh row,
 * then use the new row's URI. All status messages share one notification slot.
 */
package net.telvator.android.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundBoardSub extends Activity {
	/**
	 * Each save method and showMenu overwrite these fields with their arguments, but the save
	 * steps read only the arguments. Of these fields, only fileAppName is read in this class, as a
	 * log tag in saveRingtone and saveNotify.
	 */
	public String fileName;
	public String fileSave;
	public String filePath;
	public String fileFile;
	public int fileRaw;
	public String fileArtist = "fileArtist";
	public String fileAlbum = "fileAlbum";
	public String fileAppName = "fileAppName";
	/**
	 * Default MIME type, kept until the first save or showMenu call replaces it with varType.
	 */
	public String fileType = "audio/ogg";
	/**
	 * Written only by doEula and not read anywhere in this class.
	 */
	private boolean mAlreadyAgreedToEula = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Stores whatever EulaSplash.show returns for this activity.
	 */
	public void doEula() {
		mAlreadyAgreedToEula = EulaSplash.show(this);
	}

	/**
	 * varRaw is the raw resource id, varFilesave is the file name on the card, varFilename is the
	 * title used in the media store and in messages, and varType is the MIME type. When started
	 * from showMenu this runs on a worker thread; a direct call does the copy and content-resolver
	 * work on the caller's thread.
	 */
	public void saveRingtone(String varAppName, int varRaw, String varFilename, String varFilesave, String varFileartist,
			String varFilealbum, String varType) {
		fileName = varFilename;
		fileSave = varFilesave;
		fileRaw = varRaw;
		fileArtist = varFileartist;
		fileAlbum = varFilealbum;
		fileType = varType;
		fileAppName = varAppName;
		final String sdcardMediaPath = "/sdcard/media/audio/ringtones/";
		File dir = new File(sdcardMediaPath);
		// The decision to copy rests on the name only: a file already at this path is kept as it
		// is, even if its bytes differ from the resource.
		File soundFile = new File(dir, varFilesave);

		Log.d(DEBUGTXT, "Ringtone set Dirs");
		if (!soundFile.exists()) {
			Log.d(DEBUGTXT, "Ringtone - Notify - Saving");
			sendnotification(varAppName, "Saving " + varFilename + " Ringtone");
			// The return value is ignored; if the folder can't be created, opening the output
			// stream throws and the save stops with a "Not Saved" notification.
			dir.mkdirs();
			Log.d(DEBUGTXT, "Ringtone Makedirs");
			// Both streams are closed however the copy ends.
			try (InputStream inputStream = getResources().openRawResource(
						varRaw);
					FileOutputStream out = new FileOutputStream(soundFile)) {
				int value = 0;
				// Copies one byte per read; read returns -1 at end of stream, and that value is
				// never written. For a 3-byte resource, the first three reads are written and the
				// fourth returns -1, which ends the loop.
				do {
					value = inputStream.read();
					if (value != -1)
						out.write(value);
				} while (value != -1);
				out.flush();
				inputStream.close();
				out.close();
				Log.d(DEBUGTXT, "Ringtone close output");
			} catch (FileNotFoundException fnfe) {
				// No folder or no file to write to: nothing is saved or set.
				sendnotification(varAppName, "Ringtone " + varFilename + " Not Saved");
				return;
			} catch (IOException ioe) {
				// A partial copy is removed, so the next save copies the sound again.
				soundFile.delete();
				sendnotification(varAppName, "Ringtone " + varFilename + " Not Saved");
				return;
			}
			Log.d(DEBUGTXT, "Ringtone end of make dires and copy ");
			sendnotification(varAppName, "Ringtone " + varFilename + " Saved");
		} else {
			Log.d(DEBUGTXT, "Ringtone already saved");
			sendnotification(varAppName, varFilename + " Already Saved");
			// Only the ringtone path asks the media scanner to scan a file that was already on the
			// card. In both branches the row delete and insert below still run.
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + soundFile)));
		}
		// The row describes the copied file by absolute path, display title, MIME type, artist and
		// album, with IS_RINGTONE marking it as a ringtone.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, varFilename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, varType);
		values.put(MediaStore.Audio.Media.ARTIST, varFileartist);
		values.put(MediaStore.Audio.Media.ALBUM, varFilealbum);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		Log.d(DEBUGTXT, "Ringtone values");
		// getContentUriForPath picks the internal or the external audio table by comparing the
		// path with the external storage directory.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
				.getAbsolutePath());
		Log.w(fileAppName, "uri = " + uri);
		// Deleting any row with the same DATA path first means repeated saves of one file leave a
		// single row rather than duplicates.
		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { soundFile.getAbsolutePath() });
		Log.w(fileAppName, "delete uri = ");
		// insert returns the URI of the new row, and that URI is what the default ringtone setting
		// is pointed at.
		Uri newUri = getContentResolver().insert(uri, values);
		Log.w(fileAppName, "newUri = " + newUri);
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE, newUri);
		Log.d(DEBUGTXT, "RingtoneMananger saved " + newUri);
		Log.d(DEBUGTXT, "Ringtone saved");
		sendnotification(varAppName, "Ringtone " + varFilename + " Set");

	}

	/**
	 * Same steps as saveRingtone, but in the notifications folder, flagged IS_NOTIFICATION and set
	 * as the default notification sound. A file that is already present is not passed to the media
	 * scanner.
	 */
	public void saveNotify(String varAppName, int varRaw, String varFilename, String varFilesave, String varFileartist,
			String varFilealbum, String varType) {
		fileName = varFilename;
		fileSave = varFilesave;
		fileRaw = varRaw;
		fileArtist = varFileartist;
		fileAlbum = varFilealbum;
		fileType = varType;
		fileAppName = varAppName;

		final String sdcardMediaPath = "/sdcard/media/audio/notifications/";
		File dir = new File(sdcardMediaPath);
		File soundFile = new File(dir, varFilesave);

		if (!soundFile.exists()) {
			Log.d(DEBUGTXT, "Notify - Notify - Saving ");
			sendnotification(varAppName, "Saving " + varFilename
					+ " notification");
			dir.mkdirs();
			// Both streams are closed however the copy ends.
			try (InputStream inputStream = getResources().openRawResource(
						varRaw);
					FileOutputStream out = new FileOutputStream(soundFile)) {
				int value = 0;
				do {
					value = inputStream.read();
					if (value != -1)
						out.write(value);
				} while (value != -1);
				inputStream.close();
				out.flush();
				out.close();
			} catch (FileNotFoundException fnfe) {
				// No folder or no file to write to: nothing is saved or set.
				sendnotification(varAppName, "Notification " + varFilename + " Not Saved");
				return;
			} catch (IOException ioe) {
				// A partial copy is removed, so the next save copies the sound again.
				soundFile.delete();
				sendnotification(varAppName, "Notification " + varFilename + " Not Saved");
				return;
			}
			Log.d(DEBUGTXT, "Notification saved");
			sendnotification(varAppName, "Notification " + varFilename
					+ " Saved");
		} else {
			Log.d(DEBUGTXT, "Notification already saved");
			sendnotification(varAppName, varFilename + " Already Saved");
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, varFilename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, varType);
		values.put(MediaStore.Audio.Media.ARTIST, varFileartist);
		values.put(MediaStore.Audio.Media.ALBUM, varFilealbum);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
				.getAbsolutePath());
		Log.d(fileAppName, "setup URI = " + uri);
		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { soundFile.getAbsolutePath() });
		Log.d(fileAppName, "Just deleted file if exists");
		Uri newUri = getContentResolver().insert(uri, values);
		Log.d(fileAppName, "Insert into media " + newUri);
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_NOTIFICATION, newUri);
		Log.d(fileAppName, "Set Notify" + newUri);
		Log.d(DEBUGTXT, "Notify Set ");
		sendnotification(varAppName, "Notification " + varFilename + " Set");

	}

	/**
	 * Same steps again for the alarms folder, flagged IS_ALARM and set as the default alarm sound.
	 */
	public void saveAlarm(String varAppName, int varRaw, String varFilename, String varFilesave, String varFileartist,
			String varFilealbum, String varType) {
		fileName = varFilename;
		fileSave = varFilesave;
		fileRaw = varRaw;
		fileArtist = varFileartist;
		fileAlbum = varFilealbum;
		fileType = varType;
		fileAppName = varAppName;
		final String sdcardMediaPath = "/sdcard/media/audio/alarms/";
		File dir = new File(sdcardMediaPath);
		File soundFile = new File(dir, varFilesave);
		if (!soundFile.exists()) {
			Log.d(DEBUGTXT, "Alarm - Notify - Saving");
			sendnotification(varAppName, "Saving " + varFilename + " Alarm");
			dir.mkdirs();
			// Both streams are closed however the copy ends.
			try (InputStream inputStream = getResources().openRawResource(
						varRaw);
					FileOutputStream out = new FileOutputStream(soundFile)) {
				int value = 0;
				do {
					value = inputStream.read();
					if (value != -1)
						out.write(value);
				} while (value != -1);
				inputStream.close();
				out.flush();
				out.close();
			} catch (FileNotFoundException fnfe) {
				// No folder or no file to write to: nothing is saved or set.
				sendnotification(varAppName, "Alarm " + varFilename + " Not Saved");
				return;
			} catch (IOException ioe) {
				// A partial copy is removed, so the next save copies the sound again.
				soundFile.delete();
				sendnotification(varAppName, "Alarm " + varFilename + " Not Saved");
				return;
			}
			Log.d(DEBUGTXT, "Alarm saved");
			sendnotification(varAppName, "Alarm " + varFilename + " Saved");
		} else {
			Log.d(DEBUGTXT, "Alarm already saved");
			sendnotification(varAppName, varFilename + " Already Saved");
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, varFilename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, varType);
		values.put(MediaStore.Audio.Media.ARTIST, varFileartist);
		values.put(MediaStore.Audio.Media.ALBUM, varFilealbum);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
				.getAbsolutePath());

		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { soundFile.getAbsolutePath() });
		Uri newUri = getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_ALARM, newUri);
		Log.d(DEBUGTXT, "Alarm already saved");
		sendnotification(varAppName, "Alarm " + varFilename + " Set");

	}

	/**
	 * Same flow as saveRingtone, but under the music folder with IS_MUSIC, and no default sound is
	 * changed.
	 */
	public void saveMusic(String varAppName, int varRaw, String varFilename, String varFilesave, String varFileartist,
			String varFilealbum, String varType) {
		fileName = varFilename;
		fileSave = varFilesave;
		fileRaw = varRaw;
		fileArtist = varFileartist;
		fileAlbum = varFilealbum;
		fileType = varType;
		fileAppName = varAppName;
		final String sdcardMediaPath = "/sdcard/media/audio/music/";
		File dir = new File(sdcardMediaPath);
		File soundFile = new File(dir, varFilesave);
		if (!soundFile.exists()) {
			Log.d(DEBUGTXT, "Music - Notify - saving");
			sendnotification(varAppName, "Saving " + varFilename + " Music");
			dir.mkdirs();
			// Both streams are closed however the copy ends.
			try (InputStream inputStream = getResources().openRawResource(
						varRaw);
					FileOutputStream out = new FileOutputStream(soundFile)) {
				int value = 0;
				do {
					value = inputStream.read();
					if (value != -1)
						out.write(value);
				} while (value != -1);
				inputStream.close();
				out.flush();
				out.close();
			} catch (FileNotFoundException fnfe) {
				// No folder or no file to write to: nothing is saved or set.
				sendnotification(varAppName, "Music " + varFilename + " Not Saved");
				return;
			} catch (IOException ioe) {
				// A partial copy is removed, so the next save copies the sound again.
				soundFile.delete();
				sendnotification(varAppName, "Music " + varFilename + " Not Saved");
				return;
			}
			// A finished copy sends no "Saved" notification here; only the "Set" message at the
			// end reports the result.
			Log.d(DEBUGTXT, "Music Saved");
		} else {
			Log.d(DEBUGTXT, "Music already saved");
			sendnotification(varAppName, varFilename + " Already Saved");
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, varFilename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, varType);
		values.put(MediaStore.Audio.Media.ARTIST, varFileartist);
		values.put(MediaStore.Audio.Media.ALBUM, varFilealbum);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
				.getAbsolutePath());
		getContentResolver().delete(
				uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { soundFile.getAbsolutePath() });
		// The new row is only registered; no default sound is pointed at it.
		Uri newUri = getContentResolver().insert(uri, values);
		Log.d(DEBUGTXT, "Music already saved");
		sendnotification(varAppName, "Music " + varFilename + " Set");

	}

	/**
	 * Index of the dialog item most recently tapped. showMenu does not reset it, so it keeps the
	 * value from an earlier dialog until an item is tapped.
	 */
	private int mWhich = 0;
	/**
	 * The checked state that the latest tap left its item in.
	 */
	private boolean mChecked = false;
	/**
	 * Item indexes compared with mWhich: 0 ringtone, 1 notification, 2 alarm, 3 music. The order
	 * of R.array.select_items has to follow these values for each label to trigger its own save.
	 */
	int setRingtone = 0;
	int setAlarm = 2;
	int setNotify = 1;
	int setMusic = 3;
	/**
	 * Log tag for this class's debug messages.
	 */
	private String DEBUGTXT = "TEMPLATE";

	/**
	 * Saves the arguments in fields, and OK saves this call's arguments, so a later call does not
	 * change a save already chosen. The dialog starts with all four boxes cleared and no item
	 * counted as checked.
	 */
	public void showMenu(String varAppName, int varRaw, String varFilename, String varFilesave, String varFileartist,
			String varFilealbum, String varType) {
		fileName = varFilename;
		fileSave = varFilesave;
		fileRaw = varRaw;
		fileArtist = varFileartist;
		fileAlbum = varFilealbum;
		fileType = varType;
		fileAppName = varAppName;
		mChecked = false;
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.alert_dialog_setas)
				.setMultiChoiceItems(R.array.select_items, new boolean[] {
						false, false, false, false },
						new DialogInterface.OnMultiChoiceClickListener() {
							// Only the latest tap is kept, so at most one save runs per OK.
							// Ticking item 0 and then item 2 leaves mWhich at 2 and mChecked true,
							// so OK saves only an alarm. Ticking item 0 and then clearing it
							// leaves mChecked false, so OK does nothing.
							public void onClick(DialogInterface dialog, int which,
									boolean isChecked) {
								mWhich = which;
								mChecked = isChecked;
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Needs both conditions: the last tap was on this item, and it
								// left the item checked.
								if (mWhich == setRingtone && mChecked) {
									// The copy and content-resolver calls block, so they run on a
									// new thread, not on the UI thread that handles the click. The
									// thread saves this dialog's sound, whatever was opened since.
									final Thread setRingerThread = new Thread() {
										public void run() {
											saveRingtone(varAppName, varRaw,
													varFilename, varFilesave, varFileartist,
													varFilealbum, varType);
										}
									};
									Log.d(DEBUGTXT, "Calling setRingerThread");
									setRingerThread.start();
								} else if (mWhich == setNotify && mChecked) {
									final Thread setNotifyThread = new Thread() {
										public void run() {
											saveNotify(varAppName, varRaw,
													varFilename, varFilesave, varFileartist,
													varFilealbum, varType);
										}
									};
									Log.d(DEBUGTXT, "Calling setNotifyThread");
									setNotifyThread.start();
								} else if (mWhich == setAlarm && mChecked) {
									final Thread setAlarmThread = new Thread() {
										public void run() {
											saveAlarm(varAppName, varRaw,
													varFilename, varFilesave, varFileartist,
													varFilealbum, varType);
										}
									};
									Log.d(DEBUGTXT, "Calling setAlarmThread");
									setAlarmThread.start();
								} else if (mWhich == setMusic && mChecked) {
									// Music is saved on its own thread as well, and the result
									// sets no default sound.
									final Thread setMusicThread = new Thread() {
										public void run() {
											saveMusic(varAppName, varRaw,
													varFilename, varFilesave, varFileartist,
													varFilealbum, varType);
										}
									};
									Log.d(DEBUGTXT, "Calling setMusicThread");
									setMusicThread.start();
								}
							}
						})
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
							// Cancel only closes the dialog; nothing is saved.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

	}

	/**
	 * Every status message uses this one id, so each notify call replaces the message before it. A
	 * run of "Saving", "Saved", "Set" leaves only "Set" on screen.
	 */
	private static final int NOTIFICATION_ID = 0;

	/**
	 * The title is the app name passed in by the save methods, and the message is the status line.
	 * The save methods call this from the worker thread when started through showMenu.
	 */
	protected void sendnotification(String title, String message) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = message;
		long when = System.currentTimeMillis();

		// The message serves as both the ticker text and the body text.
		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = title;
		CharSequence contentText = message;
		// Tapping the notification opens a SoundBoardSub activity through this pending intent,
		// with request code 0 and no flags.
		Intent notificationIntent = new Intent(this, SoundBoardSub.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// FLAG_AUTO_CANCEL clears the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, notification);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Receives the empty message sent by run and takes no action on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Posts a message with what set to 0 to handler, whose handleMessage ignores it.
	 */
	public void run() {
		handler.sendEmptyMessage(0);
	}
}
