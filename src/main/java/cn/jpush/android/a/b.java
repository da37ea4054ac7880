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
	private int c;
	private int f;
	private int j;
	private int k;
	private double g;
	private double i;
	boolean o;
	private boolean e;
	private boolean d;
	private TelephonyManager n;
	int a_4;
	private PhoneStateListener h;
    private ArrayList<a> q = new ArrayList<>();
    private int m;
    private int b;
    private int l;
    private String p;
    
    private static final String[] z;

	// Decodes the obfuscated string table.
	static {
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
    
    private String h() {
        CellLocation cellLocation = this.n.getCellLocation();
        try {
            String networkOperator = this.n.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                this.j = Integer.parseInt(networkOperator.substring(0, 3));
                this.k = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (this.n.getPhoneType() == 2) {
                this.o = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation location = (CdmaCellLocation)cellLocation;
                    this.g = location.getBaseStationLatitude() / 14400.0;
                    this.i = location.getBaseStationLongitude() / 14400.0;
                    this.m = location.getSystemId();
                    this.b = location.getBaseStationId();
                    this.l = location.getNetworkId();
                    String systemIdText = "" + this.m;
                    x.d();
                    String baseStationIdText = "" + this.b;
                    x.d();
                    String networkIdText = "" + this.l;
                    x.d();
                    a cell = new a();
                    cell.a(this.b);
                    cell.d(this.l);
                    cell.c(this.m);
                    cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
                    cell.a(z[0]);
                    this.q.add(cell);
                    String cellText = "" + cell.a();
                    x.c();
                    this.p = cell.toString();
                    return this.p;
                }
            }
        }
        catch (Exception exception) {
        }
        return null;
    }
	
	public b(Context context) {
		if (cn.jpush.android.util.a.c(context, z[2])){
			h = new c(this);
			n = ((TelephonyManager) context.getSystemService(z[1]));
			n.listen(h, 18);
		}
	}

	// Always clears the loaded flag; the value argument is ignored.
	static boolean access$3400(b target, boolean value) {
		target.o = false;
		return false;
	}

	private int i() {
		if (!o)
			j();
		return c;
	}

	private void j() {
		this.e = false;
		d = false;
		c = 0;
		f = 0;
		j = 0;
		k = 0;
		q.clear();
		CellLocation cellLocation = n.getCellLocation();
		if (cellLocation != null) {
			if (n.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
				this.e = true;
				GsmCellLocation location = (GsmCellLocation) cellLocation;
				int cid = location.getCid();
				if (cid > 0 && cid != 65535) {
					c = cid;
					f = location.getLac();
				}
			}
			try {
				String networkOperator = n.getNetworkOperator();
				int length = networkOperator.length();
				if (length == 5) {
					j = Integer.parseInt(networkOperator.substring(0, 3));
					k = Integer.parseInt(networkOperator.substring(3, length));
				}
				if (n.getPhoneType() == 2) {
					if (cellLocation instanceof CdmaCellLocation) {
						if (cellLocation != null) {
							CdmaCellLocation location = (CdmaCellLocation) cellLocation; 
							this.g = location.getBaseStationLatitude() / 14400.0;
							this.i = location.getBaseStationLongitude() / 14400.0;
							this.m = location.getSystemId();
							this.b = location.getBaseStationId();
							this.l = location.getNetworkId();
							String systemIdText = "" + this.m;
							x.d();
							String baseStationIdText = "" + this.b;
							x.d();
							String networkIdText = "" + this.l;
							x.d();
							a cell = new a();
							cell.a(this.b);
							cell.d(this.l);
							cell.c(this.m);
							if (networkOperator != null && networkOperator.length() >= 3) {
								cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
							}
							cell.a(z[0]);
							this.q.add(cell);
							String cellText = "" + cell.a();
							x.c();
							this.p = cell.toString();
							d = true;
						}
					} else {
						Class locationClass = cellLocation.getClass();
						Class[] noParams = new Class[0];
						Method baseStationIdMethod = locationClass.getMethod(z[5], noParams);
						Method systemIdMethod = locationClass.getMethod(z[6], noParams);
						Method networkIdMethod = locationClass.getMethod(z[7], noParams);
						Object[] noArgs = new Object[0];
						this.b = (Integer) baseStationIdMethod.invoke(cellLocation, noArgs);
						this.m = (Integer) systemIdMethod.invoke(cellLocation, noArgs);
						this.l = (Integer) networkIdMethod.invoke(cellLocation, noArgs);
						Method latitudeMethod = locationClass.getMethod(z[4], noParams);
						Method longitudeMethod = locationClass.getMethod(z[3], noParams);
						this.g = ((Integer) latitudeMethod.invoke(cellLocation, noArgs)).intValue();
						this.i = ((Integer) longitudeMethod.invoke(cellLocation, noArgs)).intValue();
						d = true;
					}
				}
			} catch (Exception ex) {
				x.j();
			}
		}
	}

	public final int a() {
		if (!this.o)
			j();
		return this.b;
	}

	public final JSONArray b() {
		CellLocation cellLocation = this.n.getCellLocation();
		try {
			String networkOperator = this.n.getNetworkOperator();
			int length = networkOperator.length();
			if (length == 5)
			{
				this.j = Integer.parseInt(networkOperator.substring(0, 3));
				this.k = Integer.parseInt(networkOperator.substring(3, length));
			}
			if (this.n.getPhoneType() == 2)
			{
				o = true;
				if (cellLocation instanceof CdmaCellLocation && cellLocation != null)
				{
					CdmaCellLocation location = (CdmaCellLocation)cellLocation; 
					this.g = location.getBaseStationLatitude() / 14400.0;
					this.i = location.getBaseStationLongitude() / 14400.0;
					this.m = location.getSystemId();
					this.b = location.getBaseStationId();
					this.l = location.getNetworkId();
					String systemIdText = "" + this.m;
					x.d();
					String baseStationIdText = "" + this.b;
					x.d();
					String networkIdText = ""+ this.l;
					x.d();
					a cell = new a();
					cell.a(this.b);
					cell.d(this.l);
					cell.c(this.m);
					cell.b(Integer.parseInt(networkOperator.substring(0, 3)));
					cell.a(z[0]);
					this.q.add(cell);
					return cell.b();
				}
				
			}
		} catch (Exception ex) { }
		return null;
	}

	
	public final JSONArray c() {
		JSONArray array = new JSONArray();
		int[] cells = d();
		if (!this.o)
			j();
		double lac = this.f;
		if (!this.o)
			j();
		int mcc = this.j;
		if (!this.o)
			j();
		int mnc = this.k;
		if ((cells == null) || (cells.length < 2))
			cells = new int[] { c, -60 };
		for (int index = 0; index < cells.length && index <= 4; index += 2) {
			int rssi = cells[index + 1];
			int dbm;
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
				ex.getMessage();
				x.f();
			}
		}
		String cdmaCell = e() ? h() : null;
		if (cdmaCell != null)
			try {
				JSONObject object =new  JSONObject(cdmaCell);
				array = new JSONArray().put(object);
			} catch (JSONException ex) {
				return array;
			}
		return array;
	}

	
	public final int[] d() {
		int[] result;
		if (i() == 0) {
			result = new int[0];
			return result;
		} 
		List<NeighboringCellInfo> neighbours = n.getNeighboringCellInfo();
		if ((neighbours == null) || (neighbours.size() == 0)) {
			result = new int[1];
			result[0] = i();
			return result;
		}
		int[] values = new int[2 + 2 * neighbours.size()];
		values[0] = i();
		values[1] = a_4;
		int count = 2;
		for (NeighboringCellInfo info : neighbours) {
			int cid = info.getCid();
			if ((cid <= 0) || (cid == 65535))
				continue;
			values[count++] = cid;
			values[count++] = info.getRssi();
		}
		result = new int[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}

	public final boolean e() {
		if (!this.o)
			j();
		return d;
	}

	public final boolean f() {
		if (!this.o)
			j();
		return this.e;
	}

	public final float g() {
		float r = 1.0653532E9F;
		if (!e() && f())
			d();
		return r;
	}

}
