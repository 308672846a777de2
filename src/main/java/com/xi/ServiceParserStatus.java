package com.xi;

import com.valmefen.vavetracker.Global;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ServiceParserStatus {

	// read text from InputStream
	public static String GetSyncDataStatus(InputStream inputStream) {

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			// readLine strips line breaks, so "a\nb" comes back as "ab".
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// On a read error, the partial text is dropped and the answer is the message, or "null" if
			// there is none.
			sb.setLength(0);
			sb.append(e.getMessage());
		}
		
		String result=sb.toString();
		if(Boolean.valueOf(Global.getInstance().getTraceFlag())){
			BootCompletedIntentReceiver.writeToFile("ServiceParcerStatus-GetSyncDataStatus:-");
		}
		return result;
	}

	// convert String to InputStream
	public static InputStream StringToStream(String answer) {

		ByteArrayInputStream stream;
		try {
			// UTF-8 is always available, so the fallback to null does not occur in practice.
			stream = new ByteArrayInputStream(answer.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			stream = null;
		}
		if(Boolean.valueOf(Global.getInstance().getTraceFlag())){
			BootCompletedIntentReceiver.writeToFile("ServiceParcerStatus-StringToStream:-");
		}
		return stream;

	}

}
