/*
 * Records each uncaught exception's stack trace in a text file on external storage, then forwards
 * the exception to the handler that was the default when this one was constructed.
 * uncaughtException builds the trace text and passes it, plus an optional trace marker, to
 * writeToFile, which appends to the file's earlier contents and swallows its own failures.
 */
package com.xi;

import android.os.Environment;

import com.valmefen.vavetracker.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This handler listen any un caught exception in an application and writes the
 * its stack trace in a file in specified location.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	// next exception handler
	private Thread.UncaughtExceptionHandler defaultUEH;
	private String localPath;
	private String url;

	public CustomExceptionHandler(String localPath, String url) {
		this.localPath = localPath;

		// Captured at construction, so this handler forwards to whichever default was installed
		// before it.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Printing into a StringWriter yields the whole multi-line trace as one string.
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String stacktrace = result.toString();
		printWriter.close();

		if (localPath != null) {
			writeToFile(stacktrace);
			
		}

		if(Boolean.valueOf(Global.getInstance().getTraceFlag())){
			writeToFile("CustomExceptionHandler-uncaughtException:-");
		}
		
		defaultUEH.uncaughtException(t, e);
		

	}

	public static void writeToFile(final String stacktrace) {

		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "NMEAF");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File gpxfile = new File(dir, "TypeOFAction.txt");
			if (gpxfile.exists()) {
				System.out.println("FIle is Exits====");

				/******* Read Data From External Storage *********/
				BufferedReader reader = new BufferedReader(new FileReader(
						gpxfile));
				String line = "";
				StringBuffer buffer = new StringBuffer();
				// Lines are re-joined with '\n', so a file holding "a" with no final newline plus
				// new text "X" becomes "a\nX"; the new text gets no separator of its own.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append('\n');
				}

				/********** Write Data To External Storage ***********/
				FileOutputStream fos = new FileOutputStream(gpxfile);
				fos.write((buffer.toString() + stacktrace).getBytes());
				reader.close();
				fos.close();

			} else {
				System.out.println("FIle is  not Exits====");
				FileWriter gpxwriter = new FileWriter(gpxfile);
				gpxwriter.append(stacktrace);
				gpxwriter.flush();
				gpxwriter.close();
			}

		} catch (Exception e) {
			System.out.println("My Exception ");
			e.printStackTrace();
		}
	}

}
