/*
 * Reads the phone's serving cell from TelephonyManager and turns it into GSM cell ids with
 * neighbours, or a CDMA base-station record, mostly for JSON output. Lazy readers such as
 * cellId(), a(), e() and f() call readCell() while loaded is false. readCell() resets and refills
 * the shared fields and the cellRecords list. b() and readCdmaCell() fill the CDMA fields
 * themselves and set loaded. c() combines d()'s id and signal pairs with the operator codes into a
 * JSONArray, and swaps in the CDMA record when one is available. Every read needs the
 * constructor's branch to have created telephonyManager.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {
	private int cellId;
	private int lac;
	private int mcc;
	private int mnc;
	private double latitude;
	private double longitude;
	/**
	 * Set to true only by b() and readCdmaCell(), and only when the phone type is CDMA. readCell()
	 * never sets it, so while it is false each lazy reader reruns readCell(). It is
	 * package-private, so other classes in this package can change it.
	 */
	boolean loaded;
	private boolean gsm;
	private boolean cdma;
	private TelephonyManager telephonyManager;
	/**
	 * The signal paired with the serving cell in d(). Nothing in this class assigns it, so it
	 * stays 0 unless it is written from elsewhere in the package.
	 */
	int signalStrength;
	private PhoneStateListener phoneStateListener;
    /**
     * Holds records of type a built from CDMA readings. readCell() clears it, but b() and
     * readCdmaCell() append without clearing, so each call to those two adds one more record.
     */
    private ArrayList<a> cellRecords = new ArrayList<>();
    private int systemId;
    private int baseStationId;
    private int networkId;
    private String cellText;
    
    /**
     * Fourteen strings, indices 0 to 13, filled once by the static block. z[1] names the system
     * service, z[2] goes to the constructor's check, z[3] to z[7] are reflected method names and
     * z[8] to z[13] are JSON keys.
     */
    private static final String[] z;

	// Decodes the obfuscated string table.
	static {
		// Each pass XORs the characters of one stored string with one of five fixed keys, chosen
		// by position mod 5, then interns the result and stores it, while step records which slot
		// comes next. The default branch runs first, since step starts at -1, and fills slot 0.
		// Steps 0 to 11 then fill slots 1 to 12, and step 12 fills slot 13 and publishes the array
		// to z.
		String[] decoded = new String[14];
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyPos = pos;
					char[] target = chars;
					while (true) {
						char ch = target[pos];
						int key;
						switch (keyPos % 5) {
							case 0:
								key = 24;
								break;
							case 1:
								key = 63;
								break;
							case 2:
								key = 74;
								break;
							case 3:
								key = 35;
								break;
							default:
								key = 12;
								break;
						}
						target[pos] = (char) (key ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						target = chars;
						keyPos = pos;
						pos = length;
					}
					state = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							decoded[index] = value;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							decoded[index] = value;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							decoded[index] = value;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							decoded[index] = value;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							decoded[index] = value;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							decoded[index] = value;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							decoded[index] = value;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							decoded[index] = value;
							index = 9;
							encoded = "";
							step = 8;
							continue outer;
						case 8:
							decoded[index] = value;
							index = 10;
							encoded = "";
							step = 9;
							continue outer;
						case 9:
							decoded[index] = value;
							index = 11;
							encoded = "";
							step = 10;
							continue outer;
						case 10:
							decoded[index] = value;
							index = 12;
							encoded = "";
							step = 11;
							continue outer;
						case 11:
							decoded[index] = value;
							index = 13;
							encoded = "";
							step = 12;
							continue outer;
						case 12:
							decoded[index] = value;
							z = decoded;
							break outer;
						default:
							decoded[index] = value;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}
    
    /**
     * Refreshes the CDMA fields and returns the text of a new record. It returns null when the
     * phone is not CDMA, when the location is not a CdmaCellLocation, or when anything throws.
     * loaded is set before the location type is checked, so a CDMA phone without a usable location
     * still stops later lazy reloads. c() parses the returned text as a JSON object.
     */
    private String readCdmaCell() {
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        try {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            // A five-character operator string splits into a three-digit MCC and a two-digit MNC,
            // so "31026" gives mcc 310 and mnc 26. Any other length leaves both fields as they
            // were.
            if (length == 5) {
                this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                this.mnc = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                this.loaded = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation location = (CdmaCellLocation)cellLocation;
                    // CDMA base-station coordinates come in units of 0.25 arc seconds, so dividing
                    // by 14400 (4 x 3600) gives degrees; a raw value of 432000 becomes 30.0.
                    this.latitude = location.getBaseStationLatitude() / 14400.0;
                    this.longitude = location.getBaseStationLongitude() / 14400.0;
                    this.systemId = location.getSystemId();
                    this.baseStationId = location.getBaseStationId();
                    this.networkId = location.getNetworkId();
                    x.d();
                    x.d();
                    x.d();
                    a cell = new a();
                    cell.a(this.baseStationId);
                    cell.d(this.networkId);
                    cell.c(this.systemId);
                    // This substring needs an operator string of at least three characters. A
                    // shorter one throws, the catch swallows it, and the method returns null after
                    // the fields above have already been updated.
                    cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                    cell.a(z[0]);
                    this.cellRecords.add(cell);
                    x.c();
                    this.cellText = cell.toString();
                    return this.cellText;
                }
            }
        }
        catch (Exception exception) {
        }
        return null;
    }
	
	/**
	 * Sets up the telephony source only when cn.jpush.android.util.a.c(context, z[2]) returns
	 * true. Otherwise telephonyManager stays null, and every method below that reads it depends on
	 * this branch having run. The listener is subscribed to cell location and signal strength
	 * changes.
	 */
	public b(Context context) {
		if (cn.jpush.android.util.a.c(context, z[2])){
			phoneStateListener = new c(this);
			telephonyManager = (TelephonyManager) context.getSystemService(z[1]);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}

	private int cellId() {
		if (!loaded)
			readCell();
		return cellId;
	}

	/**
	 * Resets the GSM and operator fields and the record list, then refills them from the current
	 * cell location; a null location leaves them at zero. The GSM check and the CDMA check are
	 * independent, and the operator parsing between them runs for both. Any exception in the
	 * second part is reported through x.j(), and whatever was filled before it is kept.
	 */
	private void readCell() {
		this.gsm = false;
		cdma = false;
		cellId = 0;
		lac = 0;
		mcc = 0;
		mnc = 0;
		cellRecords.clear();
		CellLocation cellLocation = telephonyManager.getCellLocation();
		if (cellLocation != null) {
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && cellLocation instanceof GsmCellLocation) {
				this.gsm = true;
				GsmCellLocation location = (GsmCellLocation) cellLocation;
				int cid = location.getCid();
				// Cell ids of 0 or below, and 65535, count as no cell. In that case cellId and lac
				// stay 0, and d() later returns an empty array.
				if (cid > 0 && cid != 65535) {
					cellId = cid;
					lac = location.getLac();
				}
			}
			try {
				String networkOperator = telephonyManager.getNetworkOperator();
				int length = networkOperator.length();
				if (length == 5) {
					mcc = Integer.parseInt(networkOperator.substring(0, 3));
					mnc = Integer.parseInt(networkOperator.substring(3, length));
				}
				if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
					if (cellLocation instanceof CdmaCellLocation) {
						if (cellLocation != null) {
							CdmaCellLocation location = (CdmaCellLocation) cellLocation; 
							this.latitude = location.getBaseStationLatitude() / 14400.0;
							this.longitude = location.getBaseStationLongitude() / 14400.0;
							this.systemId = location.getSystemId();
							this.baseStationId = location.getBaseStationId();
							this.networkId = location.getNetworkId();
							x.d();
							x.d();
							x.d();
							a cell = new a();
							cell.a(this.baseStationId);
							cell.d(this.networkId);
							cell.c(this.systemId);
							// Unlike b() and readCdmaCell(), this path guards the substring, so an
							// operator string shorter than three characters still yields a record,
							// just without that value.
							if (networkOperator != null && networkOperator.length() >= 3) {
								cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
							}
							cell.a(z[0]);
							this.cellRecords.add(cell);
							x.c();
							this.cellText = cell.toString();
							cdma = true;
						}
					} else {
						// A CDMA phone whose location is some other CellLocation subclass is read
						// by reflection, through no-argument methods named in z[3] to z[7]. A
						// missing method throws NoSuchMethodException, and the catch skips the
						// rest. The latitude and longitude here are stored without the 14400
						// division used above.
						Class locationClass = cellLocation.getClass();
						Class[] noParams = new Class[0];
						Method baseStationIdMethod = locationClass.getMethod(z[5], noParams);
						Method systemIdMethod = locationClass.getMethod(z[6], noParams);
						Method networkIdMethod = locationClass.getMethod(z[7], noParams);
						Object[] noArgs = new Object[0];
						this.baseStationId = (Integer) baseStationIdMethod.invoke(cellLocation, noArgs);
						this.systemId = (Integer) systemIdMethod.invoke(cellLocation, noArgs);
						this.networkId = (Integer) networkIdMethod.invoke(cellLocation, noArgs);
						Method latitudeMethod = locationClass.getMethod(z[4], noParams);
						Method longitudeMethod = locationClass.getMethod(z[3], noParams);
						this.latitude = ((Integer) latitudeMethod.invoke(cellLocation, noArgs)).intValue();
						this.longitude = ((Integer) longitudeMethod.invoke(cellLocation, noArgs)).intValue();
						cdma = true;
					}
				}
			} catch (Exception ex) {
				x.j();
			}
		}
	}

	/**
	 * Returns the CDMA base-station id, which is only assigned on the CDMA paths. readCell() does
	 * not reset it, so on other phones it stays 0 or keeps an earlier value.
	 */
	public final int a() {
		if (!this.loaded)
			readCell();
		return this.baseStationId;
	}

	/**
	 * Does the same reading as readCdmaCell(), but returns the record's b() array instead of its
	 * text and leaves cellText unchanged. It returns null for non-CDMA phones, for locations that
	 * are not a CdmaCellLocation, and on any exception.
	 */
	public final JSONArray b() {
		CellLocation cellLocation = this.telephonyManager.getCellLocation();
		try {
			String networkOperator = this.telephonyManager.getNetworkOperator();
			int length = networkOperator.length();
			if (length == 5)
			{
				this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
				this.mnc = Integer.parseInt(networkOperator.substring(3, length));
			}
			if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
			{
				loaded = true;
				if (cellLocation instanceof CdmaCellLocation && cellLocation != null)
				{
					CdmaCellLocation location = (CdmaCellLocation)cellLocation; 
					this.latitude = location.getBaseStationLatitude() / 14400.0;
					this.longitude = location.getBaseStationLongitude() / 14400.0;
					this.systemId = location.getSystemId();
					this.baseStationId = location.getBaseStationId();
					this.networkId = location.getNetworkId();
					x.d();
					x.d();
					x.d();
					a cell = new a();
					cell.a(this.baseStationId);
					cell.d(this.networkId);
					cell.c(this.systemId);
					cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
					cell.a(z[0]);
					this.cellRecords.add(cell);
					return cell.b();
				}
				
			}
		} catch (Exception ex) { }
		return null;
	}

	
	/**
	 * Builds one JSON object per cell, at most three, from d()'s pairs plus lac, mcc and mnc. On a
	 * CDMA phone it then replaces the whole array with the single record from readCdmaCell(),
	 * provided that text parses. Each loaded check reruns readCell() while loaded is false.
	 */
	public final JSONArray c() {
		JSONArray array = new JSONArray();
		int[] cells = d();
		if (!this.loaded)
			readCell();
		double lac = this.lac;
		if (!this.loaded)
			readCell();
		int mcc = this.mcc;
		if (!this.loaded)
			readCell();
		int mnc = this.mnc;
		// If d() returns an empty or single-element array, the output falls back to the serving
		// cell with signal -60, which lies outside 0..31 and so is written as strength 0.
		if ((cells == null) || (cells.length < 2))
			cells = new int[] { cellId, -60 };
		// The index <= 4 bound stops after the pairs at 0, 2 and 4, so a result with five pairs
		// still produces only three objects.
		for (int index = 0; index < cells.length && index <= 4; index += 2) {
			int rssi = cells[index + 1];
			int dbm;
			// Signal values are ASU readings, and 0..31 map to dBm as -113 + 2 x asu, so 10 gives
			// -93. Anything else, including the -60 fallback, gives 0.
			if ((rssi < 0) || (rssi > 31))
				dbm = 0;
			else
				dbm = -113 + 2 * rssi;
			try {
				JSONObject object = new JSONObject();
				object.put(z[13], cells[index]);
				object.put(z[11], lac);
				object.put(z[12], mcc);
				object.put(z[9], mnc);
				object.put(z[8], dbm);
				object.put(z[10], 0);
				array.put(object);
			} catch (Exception ex) {
				x.f();
			}
		}
		// readCdmaCell() runs only when e() reports a CDMA location, and its text replaces the GSM
		// entries. If the text fails to parse, the GSM array built above is returned.
		String cdmaCell = e() ? readCdmaCell() : null;
		if (cdmaCell != null)
			try {
				JSONObject object =new  JSONObject(cdmaCell);
				array = new JSONArray().put(object);
			} catch (JSONException ex) {
				return array;
			}
		return array;
	}

	
	/**
	 * Returns the serving cell id and signal, followed by an id and rssi pair for each valid
	 * neighbour. With no valid serving cell it returns an empty array, and with no neighbour list
	 * it returns just the id, one element without a signal. For example, two neighbours, one with
	 * cid 65535, allocate six slots, fill four, and return [serving, signalStrength, cid, rssi].
	 */
	public final int[] d() {
		if (cellId() == 0) {
			return new int[0];
		}
		List<NeighboringCellInfo> neighbours = telephonyManager.getNeighboringCellInfo();
		if ((neighbours == null) || (neighbours.size() == 0)) {
			return new int[] { cellId() };
		}
		int[] values = new int[2 + 2 * neighbours.size()];
		values[0] = cellId();
		values[1] = signalStrength;
		int count = 2;
		for (NeighboringCellInfo info : neighbours) {
			int cid = info.getCid();
			// Neighbours with unknown ids are skipped, which is why the result is copied into an
			// array of exactly count elements.
			if ((cid <= 0) || (cid == 65535))
				continue;
			values[count++] = cid;
			values[count++] = info.getRssi();
		}
		int[] result = new int[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}

	/**
	 * True when the last read found a CDMA location, either by its class or through reflection.
	 */
	public final boolean e() {
		if (!this.loaded)
			readCell();
		return cdma;
	}

	/**
	 * True when the last read saw a GSM phone with a GsmCellLocation, even if its cell id was
	 * rejected.
	 */
	public final boolean f() {
		if (!this.loaded)
			readCell();
		return this.gsm;
	}

	/**
	 * On a GSM-only phone it calls d() only for its loading side effect and discards the array.
	 * The returned float is the same constant on every call.
	 */
	public final float g() {
		if (!e() && f())
			d();
		return 1.0653532E9F;
	}

}
