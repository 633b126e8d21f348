/*
 * Scores a list of recorded measurements against a fixed catalogue of channels and turns the
 * scores into coloured levels for one person of a given sex and age. init fills the 76-slot
 * channel array and tallies every record's analysed samples into each channel; computeLevel,
 * aggregate, calculate, buildTable and countRisky then read the tallied pass rates and
 * comma-separated histories that init produced. Top-level channels (parent id 0) are graded from
 * their own pass rate, while aggregate combines the channels whose parent id names them into one
 * value per history entry. calculate also sends a summary payload to a USB device, waits one
 * second for the volatile calibration array, and shifts scores by its first two bytes, returning
 * null if nothing arrived. The application's busy flag is shared state, set per channel from a
 * zig-zag in the first three history entries and read back right after.
 */
package com.selrolia.all.analysis;

import android.util.Log;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.protocol.ValueTables;
import com.selrolia.all.command.ReadFunctionCommand;
import com.selrolia.all.usb.driver.UsbDriver;
import com.selrolia.all.usb.transfer.UsbConnection;
import com.ralrazo.widget.CalendarController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RiskMonitor {
	
	/**
	 * Holds 76 slots filled by init; the slot index is not the channel id (slot 68 holds id 71,
	 * slot 71 holds id 100), so lookups by id go through findChannel. Slots 42 and 43 stay null,
	 * and every loop skips null slots.
	 */
	private SegmentStats[] channels = new SegmentStats[76];
 
	/**
	 * Label list read by init, which reads indexes 0 to 20.
	 */
	private List names;
	
	/**
	 * This class only ever assigns null here. The field is volatile, so a value written by another
	 * thread is seen by the check in calculate. Byte 0 shifts level scores and byte 1 shifts grade
	 * scores, as signed values, before clamping to 1..5.
	 */
	volatile byte []calibration;
	         
	/**
	 * Each element is cast to SignalProcessor. applyRecords analyses every element, and
	 * computeLevel averages their state amplitude.
	 */
	private ArrayList records;
	
	/**
	 * Supplies the window, weights, pass threshold and inverted flag used when tallying channels.
	 */
	private Parameters settings;

	/**
	 * Compared with each channel's sex, where a channel sex of 2 is accepted for either value. It
	 * is also sent as one payload byte.
	 */
	private int sex;
	
	/**
	 * Created fresh by each calculate call and set back to null once that call closes it.
	 */
	private UsbConnection connection; 

	/**
	 * Checked against each channel's inclusive age range and sent as one payload byte.
	 */
	private int age;

	/**
	 * Single-thread executor that runs the connection. It is shut down right after the submit, so
	 * it accepts no further tasks.
	 */
	private ExecutorService executor;

    /**
     * Stores the inputs only; the channels stay empty until init runs.
     */
    public RiskMonitor( ArrayList records, Parameters settings, int sex, int age)
    {
    	this.records = records;
    	this.settings = settings;
    	this.sex = sex;
    	this.age=age;
    	calibration =null;  
    }

    /**
     * Keeps a score in 1..5. Above 5 gives 5, and zero or below gives 1, so a score of 0 with a
     * calibration offset of 0 still yields 1.
     */
    public static int clamp( int x)
	{
		if ( x>5) return 5;
		else if (x<=0) return 1;
		else return x;
	}
    
    
    /**
     * Maps a level to a score from 1 (ooRed) to 5 (ooGreen). ooOrange and ooOrange1 both give 2,
     * and any other constant gives 0. Callers keep the lowest score among several entries.
     */
    private static int levelScore( Level level) {
	    switch (level) {
	    case ooOrange: return 2;
	    case ooYellow: return 3;
	    case ooLime: return 4;
	    case ooGreen: return 5;
	    case ooOrange1: return 2;
	    case ooRed : return 1;
	    default: return 0;
		    
	    }
    }

    
    
	/**
	 * Same 1..5 scale for grades. oRed and oRed1 both give 1, so every gradeOfRange result above
	 * 75, and every negative one, scores 1. Other constants give 0.
	 */
	public static int gradeScore(Grade grade) {
		switch (grade) {
		case oOrange: return 2;
		case oYellow: return 3;
		case oLime: return 4;
		case oGreen: return 5;
		case oRed1: return 1;
		case oRed:  return 1;
		default: return 0;
		}
	}

	/**
	 * Averages only the values whose bandOf equals band. The sum is an int, so each addition drops
	 * the fraction: 40.7 and 45.6 sum to 85, and integer division by 2 gives 42. Empty input
	 * returns -1, which is how aggregate reports that no channel matched.
	 */
	private static int averageOfBand(double[] values, int band)
	{
		if ( values.length ==0) return -1;
		int sum=0;
		int count=0;
		for (int i=0; i< values.length; i++)
		{
			if ( RiskMonitor.bandOf(values[i])==band)
			{
				count++;
				sum += values[i];
			}
		}
		return sum/count;
	}

	/**
	 * Returns the highest band present, except that two or more 4s give 75 and three or more 3s
	 * give 65; aggregate returns those two codes directly instead of an average. For example,
	 * bands 4,4,1 give 75, 4,1,1 give 4, 3,3,3 give 65 and 3,3,0 give 3. The shared count is used
	 * by at most one branch per call, because a level of 4 never becomes 3.
	 */
	private static int dominantLevel( int[] values)
	{
		if ( values.length ==0) return -1;
		int count=0;
		int level= values[0];
		for (int i=0; i< values.length; i++)
		{
			if ( values[i]>level) level = values[i];
		}
		if ( level==4)
		{
			for ( int i=0; i< values.length; i++)
			{
				if (  values[i]==4) count++;
			}
			if ( count>1) level=75;
		}
		if ( level==3)
		{
			for ( int i=0; i< values.length; i++)
			{
				if (values[i]==3)  count++;
			}
			if ( count>2) level=65;
		}
		return level;	
	}
    
	/**
	 * Inverse of gradeScore for 2..5; any other value, 1 included, gives oRed. calculate passes
	 * only clamped scores, so its input is 1..5.
	 */
	public static Grade gradeOfValue( double value)
	{
		if ( value==2) return Grade.oOrange;
		else if ( value==5) return Grade.oGreen;
		else if ( value==4) return Grade.oLime;
		else if ( value==3) return Grade.oYellow;
		else return Grade.oRed;
	}
	
	
    /**
     * Puts each value in column 0 of its own seven-column row; the other six columns stay 0.0.
     */
    private static double[][] toMatrix( double[] values)
    {
    	double[][] rows = new double[values.length][7];
    	for ( int i=0; i< values.length; i++)
    	{
    		rows[i][0]= values[i];
    	}
    	return rows;
    }
	
    
	/**
	 * Maps a percentage to a level: exactly 0 gives ooOrange, 1..50 ooGreen, 51..65 ooLime, 66..75
	 * ooYellow and 76..90 ooOrange1. Anything negative or above 90 gives ooRed. Through
	 * levelScore, 45 scores 5 and 80 scores 2.
	 */
	public static Level levelOf( int x )
	{
		if (x>=0 && x<=0) return Level.ooOrange;
		else if ( x>0 && x<=50) return Level.ooGreen;
		else if ( x>50 && x<=65) return Level.ooLime;
		else if ( x>65 && x<=75) return Level.ooYellow;
		else if ( x>75 && x<=90) return Level.ooOrange1;
		else  return Level.ooRed;
	}

	/**
	 * Like levelOf, but on doubles and green from 0: 0..33 is oGreen, up to 50 oLime, up to 65
	 * oYellow, up to 75 oOrange and up to 90 oRed. Negatives, such as aggregate's -1, and values
	 * above 90 give oRed1.
	 */
	public static Grade gradeOfRange( double range)
	{
		if ( range>=0 && range<=33)  return Grade.oGreen;
		else if ( range>33 && range<=50) return Grade.oLime;
		else if ( range>50 && range<=65) return Grade.oYellow;
		else if ( range>65 && range<=75) return Grade.oOrange;
		else if ( range>75 && range<=90) return Grade.oRed;
		else return Grade.oRed1;
	}
	

	/**
	 * Linear search for the first non-null channel with this id; returns null when none matches.
	 */
	private SegmentStats findChannel( int id)
	{
		for ( int i=0; i< channels.length; i++)
			if ( channels[i]!=null)
				if ( channels[i].getId()==id)
					return channels[i];
		return null;
	}

	
	
	/**
	 * Level counterpart of gradeOfValue: 2..5 map back to their levels, and everything else, 1 and
	 * 0 included, maps to ooRed.
	 */
	public static Level levelOfValue( double v)
	{
		if ( v==2) return Level.ooOrange;
		else if ( v==5) return Level.ooGreen;
		else if ( v==4) return Level.ooLime;
		else if ( v==3) return Level.ooYellow;
		else return Level.ooRed;
	}
	
	/**
	 * Splits a pass rate into the seven buckets computeLevel corrects: 14..28 is 1, up to 41 is 2,
	 * up to 50 is 3, up to 56 is 4, up to 62 is 5 and up to 80 is 6. Values below 14 and above 80
	 * both fall into 7.
	 */
	private static int bucketOf( double x)
	{
		if (x>=14 && x<=28) return 1;
		else if ( x>28 && x<=41) return 2;
		else if ( x>41 && x<=50) return 3;
		else if ( x>50 && x<=56) return 4;
		else if ( x>56 && x<=62) return 5;
		else if ( x>62 && x<=80) return 6;
		else return 7;
	}

	/**
	 * Six bands on the same cut points as gradeOfRange. 33 or less, negatives included, is 0;
	 * bands 1 to 4 run up to 90; 90..1000 is 5; anything above 1000 falls back to 0.
	 */
	private static int bandOf( double rate)
	{
		if( rate<=33) return 0;
		else if ( rate>33 && rate<=50) return 1;
		else if ( rate>50 && rate<=65) return 2;
		else if ( rate>65 && rate<=75) return 3;
		else if ( rate>75 && rate<=90) return 4;
		else if ( rate>90 && rate<=1000) return 5;
		else return 0;
	}
	
	/**
	 * Tallies one sample set into every non-null channel for every record. A single RelCoridor
	 * analysis per record is shared by the ordinary channels. Ids 101, 103 and 104, and id 100
	 * when settings.inverted is set, get a Relative analysis with fixed thresholds 0.004, 0.001
	 * and 0.002. Id 102 gets its own RelCoridor analysis with the configured threshold. It writes
	 * into the channels, so it runs after init has built them.
	 */
	private void applyRecords()
	{
    	for ( int i=0; i<records.size(); i++)
    	{
    		if ( ((SignalProcessor)records.get(i))==null )
    		{
        		Log.v( "i= ", ""+i);
        		Log.v( "FMeases count ", ""+records.size());
    		}
    		// Analysed once per record and reused by every channel that takes the default mode and
    		// threshold.
    		Sample[] samples = ((SignalProcessor)records.get(i)).analyze(settings, CalcMode.RelCoridor);
    		for ( int j=0; j< channels.length; j++)
    		{
    			if ( channels[j]!=null)
    			{
    				if (channels[j].getId()==100)
    				{
    					if ( settings.inverted)
    					{
    			    		// With inverted settings, id 100 is tallied like id 101, from a
    			    		// Relative analysis at threshold 0.004.
    			    		Sample[] channelSamples = ((SignalProcessor)records.get(i)).analyze( settings, CalcMode.Relative);
    						channels[j].tally( channelSamples, settings.window, settings.weights, 0.004);
    					}
    					else
    						channels[j].tally( samples, settings.window, settings.weights, settings.passThreshold);
    				}
    				else if ( channels[j].getId()==101)
    				{
    		    		Sample[] channelSamples = ((SignalProcessor)records.get(i)).analyze( settings, CalcMode.Relative);
    					channels[j].tally( channelSamples, settings.window, settings.weights, 0.004);
    				}
    				else if ( channels[j].getId()==102)
    				{
    		    		// Same mode and threshold as the shared samples, but analysed again for
    		    		// this channel on each record.
    		    		Sample[] channelSamples = ((SignalProcessor)records.get(i)).analyze( settings, CalcMode.RelCoridor);
    					channels[j].tally( channelSamples, settings.window, settings.weights, settings.passThreshold);
    				}
    				else if ( channels[j].getId()==103)
    				{
    		    		Sample[] channelSamples = ((SignalProcessor)records.get(i)).analyze( settings, CalcMode.Relative);
    					channels[j].tally( channelSamples, settings.window, settings.weights, 0.001);
    				}
    				
    				else if ( channels[j].getId()==104)
    				{
    		    		Sample[] channelSamples = ((SignalProcessor)records.get(i)).analyze( settings, CalcMode.Relative);
    					channels[j].tally( channelSamples, settings.window, settings.weights, 0.002);
    				}
    				
    				
    				else channels[j].tally( samples, settings.window, settings.weights, settings.passThreshold);
    			}
    		}
    	}
	}

	/**
	 * Re-buckets a channel's pass rate after correcting it by how far the records' mean state
	 * amplitude sits from 47. Example: a pass rate of 70 is bucket 6; a mean amplitude of 47 gives
	 * abnormality 1, so the rate moves by -10 and -3 to 57, which is bucket 5. The result lies in
	 * 1..7 and is returned as a byte for the payload.
	 */
	public final byte computeLevel( int id, int samples)
	{
		double colorValue =0;
    	SegmentStats stats = findChannel(id);
    	double rate = stats.getPassRate();
    	int bucket = bucketOf( rate);
    	int amplitude = 0;
		// Sums state amplitude over all records. With an empty list the division is 0.0/0, which
		// is NaN, and the int cast turns NaN into 0, giving abnormality 7.
		for ( int i=0; i<records.size(); i++)
			  amplitude += ((SignalProcessor)records.get(i)).getState().amplitude;
        amplitude = (int) ((double)amplitude / records.size());
        // The ratio is the average state amplitude over 47. Example: an average of 47 gives 1.0,
        // abnormality 1; an average of 40 gives about 0.85, abnormality 2.
        double ratio = (double)amplitude/47;
        // Abnormality codes by ratio: 0.92..1.08 is 1, 0.75..0.92 is 2, 0.5..0.75 is 3, 1.08..1.25
        // is 4, 1.25..1.5 is 5, above 1.5 is 6 and below 0.5 is 7.
        int abnormality = 0;
        if ( ratio <0.5) abnormality = 7;
        else
        if ( ratio >=0.5 && ratio <0.75) abnormality = 3;
        else
          if ( ratio >=0.75 && ratio <0.92) abnormality = 2;
          else
            if ( ratio >=0.92 && ratio <=1.08) abnormality = 1;
            else
              if ( ratio >1.08 && ratio <=1.25) abnormality = 4;
              else
                if ( ratio >1.25 && ratio <=1.5 ) abnormality = 5;
                else
                   abnormality =6;

     // Each bucket adds a correction chosen by abnormality, then a fixed offset: +5 for bucket 1,
     // +3 for bucket 2, none for bucket 3, -2 for bucket 4, -3 for bucket 6 and -5 for bucket 7.
     // Bucket 5 keeps its rate unchanged, so it re-buckets to 5.
     if ( bucket==1)
     {
    	 switch ( abnormality)
    	 {
    	   case 1: colorValue =0; break;
    	   case 2: colorValue =2; break;
    	   case 3: colorValue =5; break;
    	   case 4: colorValue =3; break;
    	   case 5: colorValue =8; break;
    	   case 6: colorValue =12; break;
    	   case 7: colorValue =10; break;

    	 }
         // Example: a rate of 20 with abnormality 2 becomes 20 + 2 + 5 = 27, still bucket 1; with
         // abnormality 6 it becomes 37, bucket 2.
         rate = rate + colorValue;
         rate = rate + 5.0;
     }
     else if ( bucket==2)
     {
    	 switch ( abnormality)
    	 {
    	   case 1: colorValue =-2; break;
    	   case 2: colorValue=0; break;
    	   case 3: colorValue =3; break;
    	   case 4: colorValue =2; break;
    	   case 5: colorValue =5; break;
    	   case 6: colorValue =10; break;
    	   case 7: colorValue =8; break;

    	 }
         rate = rate + colorValue;
         rate = rate + 3.0;
     }
     else if ( bucket==3)
     {
    	 switch ( abnormality)
    	 {
    	   case 1: colorValue =-5; break;
    	   case 2: colorValue =-2; break;
    	   case 3: colorValue =2; break;
    	   case 4: colorValue =0; break;
    	   case 5: colorValue =5; break;
    	   case 6: colorValue =8; break;
    	   case 7: colorValue =5; break;

    	 }
         rate = rate + colorValue;
     }
     else if ( bucket==4)
     {
    	 switch ( abnormality)
    	 {
    	   case 1: colorValue =-8; break;
    	   case 2: colorValue =-5; break;
    	   case 3: colorValue =0; break;
    	   case 4: colorValue =-2; break;
    	   case 5: colorValue =2; break;
    	   case 6: colorValue =5; break;
    	   case 7: colorValue =3; break;

    	 }
         rate = rate + colorValue;
         rate = rate - 2.0;
     }
     else
     if ( bucket==5)
     {
        // bucket 5 is left without correction
     }
     else
     if ( bucket==6)
     {
    	 switch ( abnormality)
    	 {
    	   case 1: colorValue =-10; break;
    	   case 2: colorValue =-8; break;
    	   case 3: colorValue =-2; break;
    	   case 4: colorValue =-5; break;
    	   case 5: colorValue =0; break;
    	   case 6: colorValue =3; break;
    	   case 7: colorValue =2; break;

    	 }
         rate = rate + colorValue;
         rate = rate - 3.0;
     }
     else
       if ( bucket==7 )
       {
      	 switch ( abnormality)
     	 {
     	   case 1: colorValue =-12; break;
     	   case 2: colorValue =-10; break;
     	   case 3: colorValue =-5; break;
     	   case 4: colorValue =-8; break;
     	   case 5: colorValue =-2; break;
     	   case 6: colorValue =2; break;
     	   case 7: colorValue =0; break;

     	 }
     	 rate = rate + colorValue;
         rate = rate - 5.0;
       }
     // Re-bucketing the corrected rate gives 1..7. Bucket 7 also catches any rate pushed below 14.
     return (byte)bucketOf(rate);
	}
	
	public final int getSex()
	{
		return sex;
	}
	
	/**
	 * Builds and sends a payload, then waits for calibration. On success it fills one
	 * ProcessResult row per channel slot with the id, a level from the pass rate or history, and a
	 * colour from the child grade. Channels that fail the sex, age, parent or channelIds filters
	 * keep whatever ProcessResult starts with. It returns null and marks the app offline when
	 * calibration is still null after the wait. channelIds must hold Integer elements.
	 */
	public final ProcessResult calculate( byte[] deviceId, ArrayList channelIds, boolean worstEntry)
	{
    	ProcessResult res = new ProcessResult(channels.length, 3);
		UsbDriver dev = SelroliaApp.getInstance().getUsbHelper().getDriver();
    	connection = new UsbConnection(
        			dev,
        			new DataListener(this)
        					);
        	// The connection runs on its own thread while this method goes on to build and send
        	// the payload.
        	executor = Executors.newSingleThreadExecutor();
        	executor.submit(connection);
        	// The thread ends once the connection is closed.
        	executor.shutdown();
        	
        	
	       	// Ids 101 to 104 must already exist in channels, so init has to have run first.
	       	byte systolic = computeLevel(101,1000);
	    	byte diastolic = computeLevel(102,1000);
	    	byte pulsezone = computeLevel(103,1000);
	    	byte pulselevel = computeLevel(104,1000);
	    	
	    	
	    	
    	// Layout: 0 systolic, 1 diastolic, 2-5 pulsezone, 6-9 pulselevel, 10 sex, 11
    	// age, then 6 bytes per non-null channel from offset 12. With 74 non-null channels that
    	// is 12 + 74*6 = 456 bytes, so the length must change if channels are added.
    	byte []payload = new byte[456];
    	payload[0]= systolic;
    	payload[1]= diastolic;
    	payload[2]= pulsezone;
    	payload[3]= pulsezone;
    	payload[4]= pulsezone;
    	payload[5]= pulsezone;
    	payload[6]= pulselevel;
    	payload[7]= pulselevel;
    	payload[8]= pulselevel;
    	payload[9]= pulselevel;
    	payload[10]= (byte)sex;
    	payload[11]= (byte)age;
    	// k is pre-incremented, so the first channel's six bytes land at offsets 12..17. The byte
    	// casts keep only the low eight bits, so a max age of 150 is sent as -106 and an aggregate
    	// of -1 as 0xFF.
    	int k=11;
     	for ( int i=0; i< channels.length; i++)
    	{
    		if ( channels[i]!=null)
    		{
    			k++; payload[k]=(byte)channels[i].getId();
    			k++; payload[k]=(byte)channels[i].getMaxAge();
    			k++; payload[k]=(byte)channels[i].getSex();
    			k++; payload[k]=(byte)channels[i].getParentId();
    			byte flag =  (byte)(isInAgeRange(channels[i])?1:0);
     			
    			k++; payload[k]=flag;
    			k++; payload[k]=(byte)aggregate(channels[i].getId(), 0);
    		}
    	}
     	// The payload travels inside a ReadFunctionCommand addressed with deviceId, and its
     	// encoded bytes go over the connection started above.
     	ReadFunctionCommand command = new ReadFunctionCommand(
         		deviceId,
                payload
         );
         byte[] encoded = command.getEncoded();
    	 connection.send(encoded); 
     	// The loop spins on the calling thread, so calculate blocks for at least a second even
     	// when calibration arrives earlier.
     	long startTime = System.currentTimeMillis();
     	// wait one second, then check whether calibration data arrived
     	while ( true)
     	{
     		if ( ( System.currentTimeMillis()-startTime) < 1000) continue;
     		break;
     	};
     	// Because calibration is volatile, a write made by another thread during the wait is seen
     	// here. Only indexes 0 and 1 are read below.
     	if (  calibration!=null)
     	{
     	    SelroliaApp.getInstance().setOffline ( false);
    	    connection.close();
    	    connection = null;
    	    for (int i=0; i< channels.length; i++)
    		{
    			// Empty slots get id 0, ooRed, oRed1 and grade 0.
    			if ( channels[i]==null)
    	    	{
    	    		res.table[i][0]=0;
    	    		res.levels[i]= Level.ooRed;
    	    		res.table[i][1]=0;
    	    		res.colors[i]= Grade.oRed1;
    	    		res.table[i][2]=0;
    	    		continue;
    	    	}
    			// Only channels for this person's sex or for both (2) are kept. They must also be in
    			// the age range, have parent id 0, and have an id listed in channelIds.
    			if ( channels[i].getSex()!=sex && channels[i].getSex()!=2) continue;
    			if(!isInAgeRange(channels[i])) continue;
    			if (channels[i].getParentId()!=0) continue;
	    		boolean found = false;
	    		for (int j=0; j<channelIds.size(); j++)
	    		{
	    			if ( ((Integer)channelIds.get(j)).intValue()==channels[i].getId())
	    			{
	    				found = true;
	    				break;
	    			}
	    		}
	    		if ( !found) continue;
    	   	    res.table[i][0] = channels[i].getId();
    	   	    
    	        // history must be a comma-separated list of integers. Any other entry, an empty
    	        // history included, makes Integer.parseInt throw NumberFormatException.
    	        String[]  entries  = channels[i].getHistory().split(",");
    	        int[]  levels  = new int[entries.length];
    	        int[]  grades  = new int[entries.length];
    	        int []gradeScores = new int[entries.length];
    			// The app-wide busy flag is reset for each channel and set when entry 1 is a peak
    			// or a valley between entries 0 and 2, such as 30,70,40 or 70,30,60. Equal
    			// neighbours do not count.
    			SelroliaApp.getInstance().setBusy(false);
    			if ( (entries.length>=3) && ( (Integer.parseInt( entries[0])>Integer.parseInt( entries[1]) && Integer.parseInt( entries[2])>Integer.parseInt( entries[1])) ||
    					                  (Integer.parseInt( entries[0])<Integer.parseInt( entries[1]) && Integer.parseInt( entries[2])<Integer.parseInt( entries[1])) ))
    			{
    				SelroliaApp.getInstance().setBusy(true);
    			}
     	        for ( int j=0; j< entries.length; j++)
    	        {
    	        	int value=Integer.parseInt( entries[j]);
    	        	// 100 is written back as 99, so later reads of the entry see 99. levelOf puts
    	        	// both values above 90 into ooRed, so the level score is 1 either way.
    	        	if ( value==100) {entries[j]="99"; };
    	        	levels[j]= levelScore(levelOf(Integer.parseInt( entries[j]) ) );
    	        	// Each history position j is graded by aggregating the child channels on their
    	        	// entry j.
    	        	grades[j]= aggregate(channels[i].getId(), j);
    	        }
    	        // The score comes from the channel's pass rate, one lower when busy, shifted by
    	        // calibration[0] and clamped to 1..5. Example: a pass rate of 60 is ooLime, score
    	        // 4; busy makes it 3; a calibration[0] of 1 brings it back to 4, stored as ooLime.
    	        int score = -1;
    	    	if ( ! SelroliaApp.getInstance().isBusy() )
    	    	{
    	    		score	= levelScore(RiskMonitor.levelOf( (int)channels[i].getPassRate()));
    	    		score= RiskMonitor.clamp(score+calibration[0]);
    	    	}
    	    	else
    	    	{
    	    		score	= levelScore(RiskMonitor.levelOf( (int)channels[i].getPassRate()))-1;
    	    		score= RiskMonitor.clamp(score+calibration[0]);
    	    	}
    	    	Level level = RiskMonitor.levelOfValue(score);
    	        res.levels[i]= level;
    	        
    	        // Column 1 holds the truncated pass rate unless worstEntry replaces it below.
    	        res.table[i][1]=(int)channels[i].getPassRate();
    	        
     	        // Picks the grade with the lowest score and, among ties, the largest raw value.
     	        // Example: grades 40, 80 and 95 score 4, 1 and 1, so 95 wins. An aggregate of -1
     	        // scores 1 through oRed1, the same as a value above 90.
     	        for ( int j=0; j< grades.length; j++)
    	        {
    	        	gradeScores[j]= gradeScore(gradeOfRange(grades[j]));
    	        }
     	        int lowestGrade = gradeScores[0]; int finalgrade = grades[0];
     	        
    	        for ( int j=1; j< gradeScores.length; j++)
    	        {
     	        	if ( gradeScores[j] < lowestGrade)
     	        	{
     	        		lowestGrade = gradeScores[j];
     	        		finalgrade = grades[j];
     	        	}
    	        	else if ( gradeScores[j] == lowestGrade)
     	        	{
     	        		lowestGrade = gradeScores[j];
     	        		if ( finalgrade < grades[j]) finalgrade = grades[j];
     	        	}
    	        }
    	        // Grades are capped at 99 before colouring. A final grade of -1 remains only when
    	        // no larger value also scores 1, and then the slot gets no colour and grade 0.
    	        if ( finalgrade>99) finalgrade=99;
    	        if (  finalgrade ==-1)
    	        {
    	        	res.colors[i]= null;
    	        	res.table[i][2] = 0;
    	        }
    	        else
    	        {
    	        	
    	    		// The colour comes from the final grade's score shifted by calibration[1] and
    	    		// clamped. Example: grade 70 scores 2 (oOrange); a calibration[1] of -3 gives
    	    		// clamp(-1) = 1, which is oRed.
    	    		int shift = RiskMonitor.clamp( gradeScore(gradeOfRange(finalgrade)) + calibration[1]);
    	        	Grade gradeColor = RiskMonitor.gradeOfValue(shift);
    	        	res.colors[i]= gradeColor ;
    	        	res.table[i][2] = finalgrade;
    	        	
    	        }

    	        // lowest level score among the measurements, with the highest raw value among ties
    	        int lowestLevel = levels[0]; int levelValue = Integer.parseInt( entries[0]);
    	        for ( int j=0; j< levels.length; j++)
    	        {
    	        	if ( levels[j] < lowestLevel)
    	        	{
    	        		lowestLevel = levels[j];
    	        		levelValue = Integer.parseInt( entries[j]);
    	        	}
    	        	else if ( levels[j] == lowestLevel)
    	        	{
    	        		lowestLevel = levels[j];
    	        		if ( levelValue < Integer.parseInt( entries[j])) levelValue = Integer.parseInt( entries[j]);
    	        	}
    	        }

    	        // worstEntry replaces the pass-rate level with the lowest history level score,
    	        // without calibration[0]. It is raised by one, clamped to 5, for the same zig-zag
    	        // that sets busy. Example: history 30,95,40 scores 5,1,5, so the lowest is 1;
    	        // entry 1 is a peak, so column 1 and the level become 2, ooOrange.
    	        if ( worstEntry) 
    	        {
    	        	res.table[i][1] =  lowestLevel;
        	        res.levels[i]= RiskMonitor.levelOfValue(lowestLevel);
        	    	
        	        if ( entries.length>=3) 
        	        {
        	        
        	        	if ((( Integer.parseInt( entries[0])>Integer.parseInt( entries[1])) && ( Integer.parseInt( entries[2])>Integer.parseInt( entries[1])) ) ||
        	        		( ( Integer.parseInt( entries[0])<Integer.parseInt( entries[1])) && ( Integer.parseInt( entries[2])<Integer.parseInt( entries[1]))) )
        	        	{
        	        		res.table[i][1] = RiskMonitor.clamp(lowestLevel+1);
        	        		res.levels[i]= RiskMonitor.levelOfValue(RiskMonitor.clamp(lowestLevel+1));
        	        			
        	        	}
        	        }
        	        
      	        
    	        }
    		}
     	     
    	    
    	}
     	else
     	{
     		// With no calibration after the wait, the app is marked offline, the connection is
     		// closed, and the caller gets null instead of a result.
     		SelroliaApp.getInstance().setOffline ( true);
     		connection.close();
     		connection = null;
     		return null;
     	}
		return res;
	}
	
	/**
	 * True when minAge <= age <= maxAge.
	 */
	public final boolean isInAgeRange( SegmentStats stats)
	{
		
		return (stats.minAge <=age && stats.maxAge>=age );
	}
	
	
	/**
	 * Builds a text table, writing rows from index 2 for each channel that passes the same sex,
	 * age, parent-id and channelIds filters as calculate. Rows 0 and 1, and rows after the last
	 * match, hold only nulls. Columns: 0 label, 1 pass rate, 2 and 3 level text, 4 aggregate of
	 * child pass rates, 5 and 6 final grade, 7 raw history. Unlike calculate, it applies no
	 * calibration and prints a final grade of -1 as it is.
	 */
	public final String[][] buildTable(ArrayList channelIds, boolean worstEntry)
	{

		String [][] table = new String[channels.length+1][8];
		int row=2;
		SelroliaApp.getInstance().setBusy(false);
		for (int i=0; i< channels.length; i++)
		{
			if ( channels[i]==null)
				continue;
			if ( channels[i].sex!=sex && channels[i].sex!=2) continue;
			if(!isInAgeRange(channels[i])) continue;
			if (channels[i].parentId!=0) continue;
    		
    		boolean found = false;
    		for (int j=0; j<channelIds.size(); j++)
    		{
    			if ( ((Integer)channelIds.get(j)).intValue()==channels[i].id)
    			{
    				found = true;
    				break;
    			}
    		}
    		if ( !found) continue;
    		
			table[row][0] = ""+channels[i].label;
            table[row][1] = ""+(int)channels[i].passRate;
            // Measure -1 makes aggregate use the children's pass rates instead of a history entry.
            table[row][4] =  ""+aggregate(channels[i].id,-1);
            
            String[]  entries  = channels[i].history.split(",");
            List<String> valueList = new ArrayList<String>(Arrays.asList(entries));
            int[]  levels  = new int[valueList.size()];
            int[]  grades  = new int[valueList.size()];
            int[] gradeScores= new int[valueList.size()];

			SelroliaApp.getInstance().setBusy(false);
			
			// Same zig-zag test on the first three entries as in calculate.
			if ( (valueList.size()>=3) && ( (Integer.parseInt( valueList.get(0))>Integer.parseInt( valueList.get(1)) && Integer.parseInt( valueList.get(2))>Integer.parseInt( valueList.get(1))) ||
	                  (Integer.parseInt( valueList.get(0))<Integer.parseInt( valueList.get(1)) && Integer.parseInt( valueList.get(2))<Integer.parseInt( valueList.get(1)) )))
			{
				SelroliaApp.getInstance().setBusy(true);
			}
			
            for ( int j=0; j< valueList.size(); j++)
            {
            	int k=Integer.parseInt(valueList.get(j));
            	if ( k==100) {valueList.set(j, "99"); };
            	levels[j]= levelScore(levelOf(Integer.parseInt( valueList.get(j)) ) );
            	grades[j]= aggregate(channels[i].id, j);
            }
           

        	// Busy rows show the pass-rate score minus one with the middle history entry; other
        	// rows show the score with the pass rate. Example: a pass rate of 45 gives 5(45), and
        	// with history 30,70,40 it gives 4(70). Entry 1 always exists when busy is set,
        	// because the test needs three entries.
        	if ( SelroliaApp.getInstance().isBusy())
        	{
        		
        		int level = levelScore(levelOf( (int)channels[i].passRate));
        		table[row][2] = ""+(level-1)+ "("+valueList.get(1)+")";
        	}
        	else
        	{
        		int level = levelScore(levelOf( (int)channels[i].passRate));
        		table[row][2] = ""+level+ "("+table[row][1]+")";
        	}
        	table[row][3] = table[row][2];
        	
            // Same lowest-score, largest-on-tie grade selection as calculate.
            for ( int j=0; j< grades.length; j++)
            {
            	gradeScores[j]= gradeScore(gradeOfRange(grades[j]));
            }
 	        int lowestGrade = gradeScores[0]; int finalgrade = grades[0];

 	        for ( int j=1; j< gradeScores.length; j++)
 	        {
 	        	if ( gradeScores[j] < lowestGrade)
 	        	{
 	        		lowestGrade = gradeScores[j];
 	        		finalgrade = grades[j];
 	        	}
 	        	else if ( gradeScores[j] == lowestGrade)
 	        	{
 	        		lowestGrade = gradeScores[j];
 	        		if ( finalgrade < grades[j]) finalgrade = grades[j];
 	        	}
 	        }
 	    	if ( finalgrade>99) finalgrade=99;

 	        // lowest level score among the measurements, with the highest raw value among ties
 	        int lowestLevel = levels[0]; int levelValue = Integer.parseInt( valueList.get(0));
 	        for ( int j=1; j< levels.length; j++)
 	        {
 	        	if ( levels[j] < lowestLevel)
 	        	{
 	        		lowestLevel = levels[j];
 	        		levelValue = Integer.parseInt( valueList.get(j));
 	        	}
 	        	else if ( levels[j] == lowestLevel)
 	        	{
 	        		lowestLevel = levels[j];
 	        		if ( levelValue < Integer.parseInt( valueList.get(j))) levelValue = Integer.parseInt( valueList.get(j));
 	        	}
 	        }
 	        
	        // In worstEntry mode, column 2 shows the lowest level score with its value. Column 3 shows
	        // that score, plus one for a zig-zag, with no upper clamp here.
	        if ( worstEntry)
    
	        {
	        	table[row][2] = ""+lowestLevel+ "("+levelValue+")" ;
	        	table[row][3] = ""+lowestLevel;
    	        	
   	        
 	        if ( valueList.size()>=3) 
 	        {
 	        
 	        	if ((( Integer.parseInt( valueList.get(0))>Integer.parseInt( valueList.get(1))) && ( Integer.parseInt( valueList.get(2))>Integer.parseInt( valueList.get(1)))  ) ||
 	        		(( Integer.parseInt( valueList.get(0))<Integer.parseInt( valueList.get(1))) && ( Integer.parseInt( valueList.get(2))<Integer.parseInt( valueList.get(1)))  ))
 	        	{
 	        		table[row][3] = ""+(lowestLevel+1);
 	        			
 	        	}
 	        	
 	        }
	        }
     	
 	        // Columns 5 and 6 both carry the capped final grade.
 	        table[row][5] =  "" + finalgrade;
			table[row][6] =  "" + finalgrade;
 	        
            // The raw history is only exported outside worstEntry mode.
            if ( !worstEntry) table[row][7] = channels[i].history;
            // row advances only for kept channels, so the matches fill consecutive rows.
            row++;
		}
		

		return table;
	}
	
	public final int getAge()
	{
		return age;
	}
	
	
	/**
	 * Looks at the in-age-range channels whose parent id equals the given id. Measure -1 uses each
	 * channel's pass rate, and other measures use that history entry. The result is either 75 or
	 * 65 from dominantLevel, or the average of the values in the dominant band. No matching
	 * channel gives -1, which calculate treats as "no colour".
	 */
	public final int aggregate( int parentId, int measure)
	{
	  // Ids are collected first and looked up again with findChannel, which returns the first
	  // channel holding that id.
	  int []bands = null;
	  double[] values = null;
	  ArrayList list = new ArrayList();

	  for (int i=0; i< this.channels.length; i++)
      {
     	if (  this.channels[i]!=null)
     	{
     		if ( this.channels[i].getParentId()!=parentId) continue;
    		if(!isInAgeRange(channels[i])) continue;
     		list.add(  Integer.valueOf( this.channels[i].getId()));
     	}
      }
     bands = new int[list.size()];
     values = new double[list.size()];
     int j=0;

     for (int i=0; i< list.size(); i++)
     {
    	SegmentStats s = findChannel( ((Integer)list.get(i)).intValue());
   		// Measure -1 truncates pass rates to int before banding them. Other measures band entry
   		// measure through SegmentStats.categoryOf.
   		if ( measure ==-1)
  		{
   			bands[j]= RiskMonitor.bandOf( (int)s.getPassRate());
   			values[j]= (int)s.getPassRate();
  		}
   		else
   		{
   			bands[j]= SegmentStats.categoryOf( s.getEntry(measure));
   			values[j] =  s.getEntry(measure);
   		}
		j++;

     }

     // An empty list gives -1 here, which also takes the average branch, where averageOfBand
     // returns -1 for empty input. Example: child pass rates 40, 45 and 80 give bands 1, 1 and 4;
     // a single 4 keeps level 4, and the result is the average of 80 alone, which is 80. Rates 80,
     // 85 and 20 give two 4s and return 75.
     int level = RiskMonitor.dominantLevel(bands);
     if ( level<=5) 
      return RiskMonitor.averageOfBand(values,level);
     else return level;
	}

	
	/**
	 * Returns the array itself, not a copy, so changes the caller makes affect this monitor.
	 */
	public final SegmentStats[] getChannels()
	{
		return channels;
	}

	
	/**
	 * Fills every channel slot and then tallies all records into them. calculate, buildTable and
	 * countRisky read the pass rates this produces. Calling it again replaces every channel and
	 * tallies the records afresh.
	 */
	public final void init()
	{
        // The list must hold at least 21 entries, because indexes 0 to 20 are read below.
        names = CalendarController.getNosologyList();
		// The last argument of each entry is either 0 or the id of the first entry in its group;
		// for example, ids 2 and 3 follow id 1 and carry 1.
		channels[0] = new SegmentStats( 1,(String) names.get(0),toMatrix(ValueTables.channel1),  2, 0, 150, 0);
		channels[1] = new SegmentStats( 2,"Риск"+(String) names.get(0),toMatrix(ValueTables.channel2),  2, 0, 150, 1);
		channels[2] = new SegmentStats( 3,"Риск"+(String) names.get(0),toMatrix(ValueTables.channel3),  2, 9, 150, 1);
		channels[3] = new SegmentStats( 4,(String) names.get(1),toMatrix(ValueTables.channel4),  2, 0, 150, 0);
		channels[4] = new SegmentStats( 5,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel5),  2, 12, 150, 4);
		channels[5] = new SegmentStats( 6,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel6),  2, 10, 150, 4);
		channels[6] = new SegmentStats( 7,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel7),  2, 3, 150, 4);
		channels[7] = new SegmentStats( 8,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel8),  2, 35, 150, 4);
		channels[8] = new SegmentStats( 9,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel9),  2, 50, 150, 4);
		channels[9] = new SegmentStats( 10,"Риск"+(String) names.get(1),toMatrix(ValueTables.channel10),  2, 20, 150, 4);
		channels[10] = new SegmentStats( 11,(String) names.get(2),toMatrix(ValueTables.channel11),  2, 0, 150, 0);
		channels[11] = new SegmentStats( 12,"Риск"+(String) names.get(2),toMatrix(ValueTables.channel12),  2, 19, 150, 11);
		channels[12] = new SegmentStats( 13,"Риск"+(String) names.get(2),toMatrix(ValueTables.channel13),  2, 30, 150, 11);
		channels[13] = new SegmentStats( 14,(String) names.get(3),toMatrix(ValueTables.channel14),  2, 0, 150, 0);
		channels[14] = new SegmentStats( 15,"Риск"+(String) names.get(3),toMatrix(ValueTables.channel15),  2, 30, 150, 14);
		channels[15] = new SegmentStats( 16,"Риск"+(String) names.get(3),toMatrix(ValueTables.channel16),  2, 25, 150, 14);
		channels[16] = new SegmentStats( 17,"Риск"+(String) names.get(3),toMatrix(ValueTables.channel17),  2, 10, 150, 14);
		channels[17] = new SegmentStats( 18,(String) names.get(4),toMatrix(ValueTables.channel18),  2, 0, 150, 0);
		channels[18] = new SegmentStats( 19,"Риск"+(String) names.get(4),toMatrix(ValueTables.channel19),  2, 19, 150, 18);
		channels[19] = new SegmentStats( 20,"Риск"+(String) names.get(4),toMatrix(ValueTables.channel20),  2, 30, 150, 18);
		channels[20] = new SegmentStats( 21,"Риск"+(String) names.get(4),toMatrix(ValueTables.channel21),  2, 25, 150, 18);
		channels[21] = new SegmentStats( 22,"Риск"+(String) names.get(4),toMatrix(ValueTables.channel22),  2, 10, 150, 18);
		channels[22] = new SegmentStats( 23,"Риск"+(String) names.get(4),toMatrix(ValueTables.channel23),  2, 19, 150, 18);
		channels[23] = new SegmentStats( 24,(String) names.get(5),toMatrix(ValueTables.channel24),  2, 0, 150, 0);
		channels[24] = new SegmentStats( 25,"Риск"+(String) names.get(5),toMatrix(ValueTables.channel25),  2, 3, 150, 24);
		channels[25] = new SegmentStats( 26,"Риск"+(String) names.get(5),toMatrix(ValueTables.channel26),  2, 2, 150, 24);
		channels[26] = new SegmentStats( 27,(String) names.get(6),toMatrix(ValueTables.channel27),  2, 0, 150, 0);
		channels[27] = new SegmentStats( 28,"Риск"+(String) names.get(6),toMatrix(ValueTables.channel28),  2, 0, 150, 27);
        channels[28] = new SegmentStats( 29,(String) names.get(7),toMatrix(ValueTables.channel29),  2, 0, 150, 0);
		channels[29] = new SegmentStats( 30,"Риск"+(String) names.get(7),toMatrix(ValueTables.channel30),  2, 0, 150, 29);
		channels[30] = new SegmentStats( 31,"Риск"+(String) names.get(7),toMatrix(ValueTables.channel31),  2, 12, 150, 29);
		channels[31] = new SegmentStats( 32,"Риск"+(String) names.get(7),toMatrix(ValueTables.channel32),  2, 0, 150, 29);
		channels[32] = new SegmentStats( 33,(String) names.get(8),toMatrix(ValueTables.channel33),  2, 0, 150, 0);
		channels[33] = new SegmentStats( 34,"Риск"+(String) names.get(8),toMatrix(ValueTables.channel34),  2, 14, 150, 33);
		channels[34] = new SegmentStats( 35,(String) names.get(9),toMatrix(ValueTables.channel35),  2, 0, 150, 0);
		channels[35] = new SegmentStats( 36,"Риск"+(String) names.get(9),toMatrix(ValueTables.channel36),  2, 0, 150, 35);
		channels[36] = new SegmentStats( 37,"Риск"+(String) names.get(9),toMatrix(ValueTables.channel37),  2, 3, 150, 35);
		channels[37] = new SegmentStats( 38,"Риск"+(String) names.get(9),toMatrix(ValueTables.channel38),  2, 4, 150, 35);
		channels[38] = new SegmentStats( 39,(String) names.get(10),toMatrix(ValueTables.channel39),  2, 0, 150, 0);
		channels[39] = new SegmentStats( 40,"Риск"+(String) names.get(10),toMatrix(ValueTables.channel40),  2, 4, 150, 39);
		channels[40] = new SegmentStats( 41,"Риск"+(String) names.get(10),toMatrix(ValueTables.channel41),  2, 7, 150, 39);
		channels[41] = new SegmentStats( 42,"Риск"+(String) names.get(10),toMatrix(ValueTables.channel42),  2, 30, 150, 39);
		// Slots 42 and 43 stay null, so ids 43 and 44 have no channel. That leaves 74 channels,
		// the count the payload length in calculate is built on.
		channels[42] = null;
		channels[43] = null;
		channels[44] = new SegmentStats( 45,(String) names.get(11),toMatrix(ValueTables.channel45),  2, 0, 150, 0);
		channels[45] = new SegmentStats( 46,"Риск"+(String) names.get(11),toMatrix(ValueTables.channel46),  2, 12, 150, 45);
		channels[46] = new SegmentStats( 47,"Риск"+(String) names.get(11),toMatrix(ValueTables.channel47),  2, 5, 150, 45);
		channels[47] = new SegmentStats( 48,(String) names.get(12),toMatrix(ValueTables.channel48),  2, 0, 150, 0);
		channels[48] = new SegmentStats( 49,"Риск"+(String) names.get(12),toMatrix(ValueTables.channel49),  2, 0, 150, 48);
		channels[49] = new SegmentStats( 50,(String) names.get(13),toMatrix(ValueTables.channel50),  2, 0, 150, 0);
		channels[50] = new SegmentStats( 51,"Риск"+(String) names.get(13),toMatrix(ValueTables.channel51),  2, 5, 150, 50);
		channels[51] = new SegmentStats( 52,"Риск"+(String) names.get(13),toMatrix(ValueTables.channel52),  2, 0, 150, 50);
		channels[52] = new SegmentStats( 53,"Риск"+(String) names.get(13),toMatrix(ValueTables.channel53),  2, 18, 150, 50);
		channels[53] = new SegmentStats( 54,(String) names.get(14),toMatrix(ValueTables.channel54),  2, 0, 150, 0);
		channels[54] = new SegmentStats( 55,"Риск"+(String) names.get(14),toMatrix(ValueTables.channel55),  2, 1, 150, 54);
		channels[55] = new SegmentStats( 56,"Риск"+(String) names.get(14),toMatrix(ValueTables.channel56),  2, 3, 150, 54);
		// Ids 57 to 68 use 0 or 1 as the fourth argument instead of the 2 used by the other
		// entries.
		channels[56] = new SegmentStats( 57,(String) names.get(15),toMatrix(ValueTables.channel57),  0, 0, 150, 0);
		channels[57] = new SegmentStats( 58,"Риск"+(String) names.get(15),toMatrix(ValueTables.channel58),  0, 19, 150, 57);
		channels[58] = new SegmentStats( 59,"Риск"+(String) names.get(15),toMatrix(ValueTables.channel59),  0, 25, 150, 57);
		channels[59] = new SegmentStats( 60,(String) names.get(16),toMatrix(ValueTables.channel60),  1, 0, 150, 0);
		channels[60] = new SegmentStats( 61,"Риск"+(String) names.get(16),toMatrix(ValueTables.channel61),  1, 14, 150, 60);
		channels[61] = new SegmentStats( 62,"Риск"+(String) names.get(16),toMatrix(ValueTables.channel62),  1, 14, 150, 60);
		channels[62] = new SegmentStats( 63,"Риск"+(String) names.get(16),toMatrix(ValueTables.channel63),  1, 19, 150, 60);
		channels[63] = new SegmentStats( 64,"Риск"+(String) names.get(16),toMatrix(ValueTables.channel64),  1, 19, 150, 60);
		channels[64] = new SegmentStats( 65,"Риск"+(String) names.get(16),toMatrix(ValueTables.channel65),  1, 13, 150, 60);
		channels[65] = new SegmentStats( 66,(String) names.get(17),toMatrix(ValueTables.channel66),  1, 0, 150, 0);
		channels[66] = new SegmentStats( 67,"Риск"+(String) names.get(17),toMatrix(ValueTables.channel67),  1, 11, 150, 66);
		channels[67] = new SegmentStats( 68,"Риск"+(String) names.get(17),toMatrix(ValueTables.channel68),  1, 19, 150, 66);
		// Ids 71 to 73 stand alone with a last argument of 0, and countRisky skips them.
		channels[68] = new SegmentStats( 71,(String) names.get(18),toMatrix(ValueTables.channel71),  2, 3, 150, 0);
		channels[69] = new SegmentStats( 72,(String) names.get(19),toMatrix(ValueTables.channel72),  2, 10, 150, 0);
		channels[70] = new SegmentStats( 73,(String) names.get(20),toMatrix(ValueTables.channel73),  2, 7, 150, 0);
        // Ids 100 to 104 share one table. applyRecords tallies them with their own modes and
        // thresholds, computeLevel reads ids 101 to 104 for the payload, and countRisky skips
        // them.
        channels[71] = new SegmentStats(100,"Semaphore", toMatrix(ValueTables.semaphore),  2, 0, 150, 0);
		channels[72] = new SegmentStats(101,"Semaphore1",toMatrix(ValueTables.semaphore),  2, 0, 150, 0);
		channels[73] = new SegmentStats(102,"Semaphore2",toMatrix(ValueTables.semaphore),  2, 0, 150, 0);
		channels[74] = new SegmentStats(103,"Semaphore3",toMatrix(ValueTables.semaphore),  2, 0, 150, 0);
		channels[75] = new SegmentStats(104,"Semaphore4",toMatrix(ValueTables.semaphore),  2, 0, 150, 0);
		
		// Must come after the channels exist, because tallying writes into them.
		applyRecords();
		
	}

	/**
	 * Counts top-level channels that apply to this person and whose children, aggregated on
	 * history entry 0, grade oOrange, oRed or oRed1 (scores 2 or 1). Ids 71 to 76 and 100 to 104
	 * are excluded. Example: an aggregate of 70 is oOrange and counts, 80 is oRed and counts, and
	 * 60 is oYellow and does not.
	 */
	public final int countRisky()
	{
		int count1=0, count2=0;
		for (int i=0; i< channels.length; i++)
	    {
	       	if ( channels[i]!=null)
	       	{
	      		int id = channels[i].getId();
	       		if ( (channels[i].getSex()!=this.sex && channels[i].getSex()!=2) ||
	       				(channels[i].getParentId()!=0) || !isInAgeRange(channels[i])  || id==71 ||
	       				  id==72 ||   id==73 ||   id==74 ||  id==75 || id==76 || id==100 || id==101 || id==102 || id==103 || id==104) continue;
	       		
	       		int value = aggregate(channels[i].getId(), 0);
	       		// -1 means no channel in the age range, which is no risk.
	       		if (value == -1) continue;
	       		int level = gradeScore(gradeOfRange(value));
	       		if ( level ==1) count1++;
	       		if ( level ==2) count2++;
	       	}
	    }
		
		// The two counters are kept apart only while counting and are returned as one sum.
		return count1+count2;
	}
	
}
