package com.branerix.android.eam.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.dal.DBManager;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.model.User;
import com.branerix.android.eam.common.ssl.TrustSSLSocketFactory;
import com.branerix.android.eam.common.struct.GridData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen and service: application context and session, texts
 * looked up by their English wording, string and date helpers in the user's formats, app settings
 * (R5APPSETTINGS), install parameters (R5INSTALL), user codes (R5UCODES) and small UI helpers.
 */
public class GenericUtility
{
	/**
	 * Format of dates stored in the local database, to the millisecond (LBSDataUploadService finds
	 * an uploaded position again by its exact LBS_DATE).
	 */
	private static final String DB_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String DB_DATE_FORMAT = "yyyy-MM-dd";
	private static final String DEFAULT_USER_DATE_FORMAT = "MM/dd/yyyy";
	/** Formats of server and database date strings, longest first. */
	private static final String[] PARSE_FORMATS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", "MM/dd/yyyy",
			"MM-dd-yyyy HH:mm:ss", "MM-dd-yyyy" };
	private static final String DEFAULT_LANGUAGE = "EN";

	private static Context mContext;
	private static SessionData mSessionData;
	private static Locale mDefaultLocale = Locale.getDefault();
	private static long mLastUniqueNumber = 0;

	// ---------------------------------------------------------------- context and session

	public static void setApplicationContext(Context context)
	{
		mContext = context;
	}

	public static Context getApplicationContext()
	{
		return mContext;
	}

	public static SessionData getSessionData()
	{
		if (mSessionData == null)
			mSessionData = SessionData.getInstance();
		return mSessionData;
	}

	public static void setSessionData(SessionData sessionData)
	{
		mSessionData = sessionData;
	}

	public static User getSessionUser()
	{
		return getSessionData().getLogInUser();
	}

	// ---------------------------------------------------------------- texts

	/**
	 * The text in the user's language. Texts are keyed by their English wording; a text without a
	 * translation in the cache is returned as given.
	 */
	public static String getString(String text)
	{
		if (text == null)
			return null;
		String localized = getSessionData().getLocalizedStrings().get(text);
		return localized != null ? localized : text;
	}

	public static String getString(int resId)
	{
		return mContext.getString(resId);
	}

	/** A string resource named by key, else the text for key. */
	public static String getResourceString(String key)
	{
		if (mContext != null && key != null)
		{
			int id = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
			if (id != 0)
				return mContext.getString(id);
		}
		return getString(key);
	}

	/**
	 * Rebuilds the text cache for the language from the synced boiler texts: each English text
	 * (BOT_LANG EN) maps to the text with the same function and number in the language.
	 */
	public static void resetLocalizedStringCache(String language)
	{
		HashMap<String, String> cache = new HashMap<String, String>();
		if (!isStringBlank(language) && !DEFAULT_LANGUAGE.equalsIgnoreCase(language))
		{
			DBManager dbManager = new DBManager();
			GridData english = dbManager.getData("R5BOILERTEXTS", "BOT_LANG = ?", new String[] { DEFAULT_LANGUAGE });
			GridData translated = dbManager.getData("R5BOILERTEXTS", "BOT_LANG = ?", new String[] { language });
			HashMap<String, String> byKey = new HashMap<String, String>();
			for (int i = 0; i < translated.fieldValues.size(); i++)
				byKey.put(translated.getFieldAsString("BOT_FUNCTION", i) + "^" + translated.getFieldAsString("BOT_NUMBER", i),
						translated.getFieldAsString("BOT_TEXT", i));
			for (int i = 0; i < english.fieldValues.size(); i++)
			{
				String text = byKey.get(english.getFieldAsString("BOT_FUNCTION", i) + "^" + english.getFieldAsString("BOT_NUMBER", i));
				if (!isStringBlank(text) && !isStringBlank(english.getFieldAsString("BOT_TEXT", i)))
					cache.put(english.getFieldAsString("BOT_TEXT", i), text);
			}
		}
		getSessionData().setLocalizedStrings(cache);
	}

	public static String getCurrentUserLanguage()
	{
		User user = getSessionUser();
		if (user != null && !isStringBlank(user.getLang()))
			return user.getLang();
		return DEFAULT_LANGUAGE;
	}

	public static void initDefaultLocale()
	{
		mDefaultLocale = Locale.getDefault();
	}

	public static Locale getDefaultLocale()
	{
		return mDefaultLocale;
	}

	/** Replaces :PARAM1, :PARAM2 ... with the arguments in order. */
	public static String parseMessage(String message, String[] args)
	{
		if (message == null || args == null)
			return message;
		String result = message;
		// The highest numbers go first so :PARAM1 does not eat the start of :PARAM10.
		for (int i = args.length; i >= 1; i--)
			result = result.replace(":PARAM" + i, args[i - 1] == null ? "" : args[i - 1]);
		return result;
	}

	/** Fills the placeholders %@, %s, %d, %i and %ld of the format with the arguments in order. */
	public static String Format(String format, Object... args)
	{
		Matcher matcher = Pattern.compile("%(@|ld|d|i|s)").matcher(format);
		StringBuffer result = new StringBuffer();
		int index = 0;
		while (matcher.find())
		{
			String value = (args != null && index < args.length) ? String.valueOf(args[index]) : "";
			index++;
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	// ---------------------------------------------------------------- strings

	public static boolean isStringBlank(CharSequence s)
	{
		return s == null || s.toString().trim().length() == 0;
	}

	public static boolean isEmptyString(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isStringEqual(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isStringEqualIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean isEqualIgnoreCase(String a, String b)
	{
		return isStringEqualIgnoreCase(a, b);
	}

	public static boolean equal(String a, String b)
	{
		return isStringEqual(a, b);
	}

	public static boolean isNumber(String s)
	{
		if (isStringBlank(s))
			return false;
		try
		{
			Double.parseDouble(s.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/** The text padded with spaces on the right to the length n. */
	public static String padRight(String s, int n)
	{
		StringBuilder builder = new StringBuilder(s == null ? "" : s);
		while (builder.length() < n)
			builder.append(' ');
		return builder.toString();
	}

	/** "" for a null field or an empty SOAP value, else the field. */
	public static String getstrfromstrField(String s)
	{
		if (s == null || s.equals("anyType{}"))
			return "";
		return s;
	}

	public static Boolean stringToBool(String s)
	{
		return isFlagValueChecked(s, false);
	}

	/** The EAM check-box value: "+" for a set flag, "-" otherwise. */
	public static String stringToEAMBool(String s)
	{
		return isFlagValueChecked(s, false) ? "+" : "-";
	}

	/** "+", "true", "yes", "y" and "1" are set; any other text is not; blank gives the default. */
	public static boolean isFlagValueChecked(String flagValue, boolean defaultValue)
	{
		if (isStringBlank(flagValue))
			return defaultValue;
		String value = flagValue.trim();
		return value.equals("+") || value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")
				|| value.equalsIgnoreCase("y");
	}

	/** A number, from the clock, that no earlier call in this process returned. */
	public static synchronized String genarateUniqueNumber()
	{
		long number = System.currentTimeMillis();
		if (number <= mLastUniqueNumber)
			number = mLastUniqueNumber + 1;
		mLastUniqueNumber = number;
		return Long.toString(number);
	}

	// ---------------------------------------------------------------- dates

	public static Date currentDate()
	{
		return new Date();
	}

	public static Date currentDateOnly()
	{
		return getDateOnly(new Date());
	}

	/**
	 * The wall-clock time of the login organization (ORG_TIMEZONE hours from UTC, kept as the
	 * user's server offset); the device time when the organization has no offset.
	 */
	public static Date currentOrgDate()
	{
		Date now = new Date();
		User user = getSessionUser();
		if (user == null || user.getServerOffset() == 0)
			return now;
		long utc = now.getTime() - TimeZone.getDefault().getOffset(now.getTime());
		long orgTime = utc + (long) (user.getServerOffset() * TimeUnit.HOURS.toMillis(1));
		return new Date(orgTime);
	}

	public static Date getDateOnly(Date date)
	{
		if (date == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** True when the date is after the organization's current date. */
	public static Boolean laterThanOrgDate(Date date)
	{
		return compareDate(date, currentOrgDate());
	}

	/** True when the first date is after the second; false when either is missing. */
	public static Boolean compareDate(Date d1, Date d2)
	{
		if (d1 == null || d2 == null)
			return false;
		return d1.after(d2);
	}

	/** True when the day of the first date is the same as or after the day of the second. */
	public static boolean compareDateOnly(Date d1, Date d2)
	{
		if (d1 == null || d2 == null)
			return true;
		return !getDateOnly(d1).before(getDateOnly(d2));
	}

	/** Seconds from d1 to d2 (positive when d2 is later); 0 when either is missing. */
	public static long DiffInDate(Date d1, Date d2)
	{
		if (d1 == null || d2 == null)
			return 0;
		return (d2.getTime() - d1.getTime()) / 1000;
	}

	/** Calendar days from start to end, both counted: the same day gives 1. */
	public static int getNumDaysBtwDates(Date start, Date end)
	{
		if (start == null || end == null)
			return 0;
		Calendar from = Calendar.getInstance();
		from.setTime(getDateOnly(start));
		Calendar to = Calendar.getInstance();
		to.setTime(getDateOnly(end));
		int days = 0;
		if (!to.before(from))
		{
			while (from.before(to))
			{
				from.add(Calendar.DAY_OF_MONTH, 1);
				days++;
			}
		}
		else
		{
			while (to.before(from))
			{
				to.add(Calendar.DAY_OF_MONTH, 1);
				days--;
			}
		}
		return days + 1;
	}

	public static Date addDate(Date date, String days)
	{
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date addSeconds(Date date, String seconds)
	{
		return add(date, Calendar.SECOND, seconds);
	}

	private static Date add(Date date, int field, String amount)
	{
		if (date == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (isNumber(amount))
			calendar.add(field, (int) Double.parseDouble(amount.trim()));
		return calendar.getTime();
	}

	/** A server or database date string (with or without time or milliseconds); null if none. */
	public static Date parseDate(String s)
	{
		if (isStringBlank(s))
			return null;
		for (String format : PARSE_FORMATS)
		{
			Date date = parse(s.trim(), new SimpleDateFormat(format, Locale.US));
			if (date != null)
				return date;
		}
		return null;
	}

	/** A date typed or shown in the user's format (or a database date string). */
	public static Date getStr_Dt(String s)
	{
		return parseAny(s);
	}

	public static Date getStr_DtTime(String s)
	{
		return parseAny(s);
	}

	/** A date value of a lookup list, as the server sends it. */
	public static Date getStr_DtLOV(String s)
	{
		return parseAny(s);
	}

	public static String getDt_Str(Date date)
	{
		if (date == null)
			return "";
		return new SimpleDateFormat(getUserDatePattern(), mDefaultLocale).format(date);
	}

	public static String getDtTime_Str(Date date)
	{
		if (date == null)
			return "";
		return new SimpleDateFormat(getUserDatePattern() + " HH:mm", mDefaultLocale).format(date);
	}

	/** The date as stored in the local database. */
	public static String date_SimpleFormat(Date date)
	{
		if (date == null)
			return null;
		return new SimpleDateFormat(DB_DATETIME_FORMAT, Locale.US).format(date);
	}

	public static String date_SimpleFormat1(Date date)
	{
		if (date == null)
			return null;
		return new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).format(date);
	}

	public static String dateFormat(String s)
	{
		return getDateFormat(s);
	}

	/** A stored date string shown in the user's format; text that is no date is returned as given. */
	public static String getDateFormat(String s)
	{
		Date date = parseAny(s);
		return date == null ? s : getDt_Str(date);
	}

	public static String formateDateMedium(Date date)
	{
		if (date == null)
			return "";
		return DateFormat.getDateInstance(DateFormat.MEDIUM, mDefaultLocale).format(date);
	}

	public static String formateDateTimeMedium(Date date)
	{
		if (date == null)
			return "";
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, mDefaultLocale).format(date);
	}

	/** The name of the month, 1 = January. */
	public static String formatMonth(int month)
	{
		return new DateFormatSymbols(mDefaultLocale).getMonths()[month - 1];
	}

	public static String getTimeString(Date date)
	{
		if (date == null)
			return "";
		return DateFormat.getTimeInstance(DateFormat.SHORT, mDefaultLocale).format(date);
	}

	/**
	 * Seconds the device clock is ahead of the server: the login grid's usr_time is either that
	 * difference already or the server's current time.
	 */
	public static String getTimeDiff(String serverTime)
	{
		if (isNumber(serverTime))
			return Long.toString((long) Double.parseDouble(serverTime.trim()));
		Date server = parseDate(serverTime);
		if (server == null)
			return "0";
		return Long.toString(DiffInDate(server, new Date()));
	}

	/** The user's date format: the login grid's loc_datefmt (Oracle style) as a Java pattern. */
	private static String getUserDatePattern()
	{
		User user = getSessionUser();
		String format = user == null ? null : user.getDateformat();
		if (isStringBlank(format))
			return DEFAULT_USER_DATE_FORMAT;
		if (format.contains("y") || format.contains("d"))
			return format;
		return format.replace("YYYY", "yyyy").replace("YY", "yy").replace("MON", "MMM").replace("DD", "dd");
	}

	private static Date parseAny(String s)
	{
		if (isStringBlank(s))
			return null;
		String text = s.trim();
		List<DateFormat> formats = new ArrayList<DateFormat>();
		formats.add(new SimpleDateFormat(getUserDatePattern() + " HH:mm:ss", mDefaultLocale));
		formats.add(new SimpleDateFormat(getUserDatePattern() + " HH:mm", mDefaultLocale));
		formats.add(new SimpleDateFormat(getUserDatePattern(), mDefaultLocale));
		formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, mDefaultLocale));
		formats.add(DateFormat.getDateInstance(DateFormat.MEDIUM, mDefaultLocale));
		for (DateFormat format : formats)
		{
			Date date = parse(text, format);
			if (date != null)
				return date;
		}
		return parseDate(text);
	}

	/** The date when the whole text matches the format, else null. */
	private static Date parse(String text, DateFormat format)
	{
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		if (date == null || position.getIndex() != text.length())
			return null;
		return date;
	}

	// ---------------------------------------------------------------- settings and parameters

	/** A row of R5APPSETTINGS in the user's database; null when it is not set. */
	public static String getAppSetting(String key)
	{
		GridData data = new DBManager().getData("R5APPSETTINGS", "AST_NAME = ?", new String[] { key });
		if (data.fieldValues.size() == 0)
			return null;
		return data.getFieldAsString("AST_VALUE", 0);
	}

	public static void setAppSetting(String key, String value)
	{
		DBManager dbManager = new DBManager();
		dbManager.deleteTable("R5APPSETTINGS", "AST_NAME = ?", new String[] { key });
		ContentValues values = new ContentValues();
		values.put("AST_NAME", key);
		values.put("AST_VALUE", value);
		dbManager.insertTable(values, "R5APPSETTINGS");
	}

	/** INS_DESC of the R5INSTALL row; "" when the parameter is not there. */
	public static String getInstallParameterValue(String param)
	{
		GridData data = new DBManager().getData("R5INSTALL", "INS_CODE = ?", new String[] { param });
		if (data.fieldValues.size() == 0)
			return "";
		String value = data.getFieldAsString("INS_DESC", 0);
		return value == null ? "" : value;
	}

	/** The line-number step (INCRLINO) for new child lines. */
	public static String getINCRLINO(String param)
	{
		return getInstallParameterValue(param);
	}

	/** True when the server (version, then build) is at or above the version, e.g. "11.2.201605". */
	public static boolean enableFeatureForVersion(String version)
	{
		SessionData session = getSessionData();
		String serverVersion = session.serverVersion;
		String serverBuild = session.serverBuild;
		User user = session.getLogInUser();
		if (isStringBlank(serverVersion) && user != null && !isStringBlank(user.getServerVersion()))
		{
			String[] parts = user.getServerVersion().split("\\^");
			serverVersion = parts[0];
			serverBuild = parts.length > 1 ? parts[1] : "";
		}
		if (isStringBlank(serverVersion))
			return false;
		List<String> server = new ArrayList<String>(Arrays.asList(serverVersion.trim().split("\\.")));
		if (!isStringBlank(serverBuild))
			server.add(serverBuild.trim());
		String[] wanted = version.split("\\.");
		for (int i = 0; i < Math.max(server.size(), wanted.length); i++)
		{
			long have = i < server.size() ? leadingNumber(server.get(i)) : 0;
			long need = i < wanted.length ? leadingNumber(wanted[i]) : 0;
			if (have != need)
				return have > need;
		}
		return true;
	}

	private static long leadingNumber(String part)
	{
		Matcher matcher = Pattern.compile("^\\s*(\\d+)").matcher(part);
		return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
	}

	/**
	 * True when the server's script version (SVERSN_IPAD) is below the app's CODEVERSION, so the
	 * stored screen and sync configurations must be upgraded and sent back.
	 */
	public static boolean needsUpgrade()
	{
		String serverScript = getAppSetting("SVERSN_IPAD");
		String codeVersion = getAppSetting("CODEVERSION");
		if (isStringBlank(serverScript) || isStringBlank(codeVersion))
			return false;
		return convertVersionToDouble(serverScript) < convertVersionToDouble(codeVersion);
	}

	/** A version as one number: "12.2.10" and "12210" both give 12210; 0 when there is none. */
	public static double convertVersionToDouble(String version)
	{
		if (isStringBlank(version))
			return 0;
		String digits = version.trim().replace(".", "");
		return isNumber(digits) ? Double.parseDouble(digits) : 0;
	}

	/** The server takes maps consent records from 12.2 on. */
	public static boolean isMapsConsentWebserviceExists()
	{
		return enableFeatureForVersion("12.2");
	}

	/** True when the local work orders carry a location (EVT_LATITUDE/EVT_LONGITUDE). */
	public static boolean isWOLocationSupported()
	{
		GridData data = new DBManager().getData("R5EVENTS", "0", null);
		if (data.fieldName == null)
			return false;
		List<String> columns = Arrays.asList(data.fieldName);
		return columns.contains("EVT_LATITUDE") && columns.contains("EVT_LONGITUDE");
	}

	/** An option of the login organization (R5ORGANIZATIONOPTIONS); "" when it is not set. */
	public static String getOrganizationsOption(String option)
	{
		User user = getSessionUser();
		return getOrgOption(user == null ? null : user.getLoginOrg(), option);
	}

	/** An option of the organization of the current work order. */
	public static String getWoOrgOption(String option)
	{
		R5EVENTS event = getSessionData().getR5Events();
		String org = event != null && !isStringBlank(event.EVT_ORG) ? event.EVT_ORG : null;
		if (org == null && getSessionUser() != null)
			org = getSessionUser().getLoginOrg();
		return getOrgOption(org, option);
	}

	private static String getOrgOption(String org, String option)
	{
		GridData data = new DBManager().getData("R5ORGANIZATIONOPTIONS", "OPA_ORG = ? and OPA_CODE = ?",
				new String[] { org == null ? "" : org, option });
		if (data.fieldValues.size() == 0 || data.getFieldAsString("OPA_DESC", 0) == null)
			return "";
		return data.getFieldAsString("OPA_DESC", 0);
	}

	/** The user's group in the login organization. */
	public static String getOrgGroup()
	{
		User user = getSessionUser();
		if (user == null)
			return null;
		GridData data = new DBManager().getData("R5USERORGANIZATION", "UOG_USER = ? and UOG_ORG = ?",
				new String[] { user.getId(), user.getLoginOrg() });
		if (data.fieldValues.size() > 0 && !isStringBlank(data.getFieldAsString("UOG_GROUP", 0)))
			return data.getFieldAsString("UOG_GROUP", 0);
		return user.getGrpOrg();
	}

	/** The user code (UCO_CODE) of a system code; the system row first. */
	public static String getUCode(String rentity, String rcode)
	{
		GridData data = new DBManager().getData("R5UCODES", "UCO_RENTITY = ? and UCO_RCODE = ?", new String[] { rentity, rcode });
		for (int i = 0; i < data.fieldValues.size(); i++)
		{
			if ("+".equals(data.getFieldAsString("UCO_SYSTEM", i)))
				return data.getFieldAsString("UCO_CODE", i);
		}
		return data.fieldValues.size() > 0 ? data.getFieldAsString("UCO_CODE", 0) : null;
	}

	public static String getUCodeDesc(String rentity, String code)
	{
		return getUCodeField(rentity, code, "UCO_DESC");
	}

	/** The system code (UCO_RCODE) of a user code; "" when the code is unknown. */
	public static String getRCode(String rentity, String code)
	{
		return getUCodeField(rentity, code, "UCO_RCODE");
	}

	private static String getUCodeField(String rentity, String code, String field)
	{
		GridData data = new DBManager().getData("R5UCODES", "UCO_RENTITY = ? and UCO_CODE = ?",
				new String[] { rentity, code == null ? "" : code });
		if (data.fieldValues.size() == 0 || data.getFieldAsString(field, 0) == null)
			return "";
		return data.getFieldAsString(field, 0);
	}

	/** The user entity (R5ENTITIES.ENT_ENTITY) of a system entity; the system entity without one. */
	public static String getEntity(String rentity)
	{
		GridData data = new DBManager().getData("R5ENTITIES", "ENT_RENTITY = ?", new String[] { rentity });
		if (data.fieldValues.size() > 0 && !isStringBlank(data.getFieldAsString("ENT_ENTITY", 0)))
			return data.getFieldAsString("ENT_ENTITY", 0);
		return rentity;
	}

	/** The screen configuration code: the phone app uses the _IPHONE layout where one is stored. */
	public static String getScreenId(String screenCode)
	{
		if (!Flags.ISPHONEAPP || screenCode == null || !screenCode.endsWith("_IPAD"))
			return screenCode;
		String phoneCode = screenCode.substring(0, screenCode.length() - "_IPAD".length()) + "_IPHONE";
		GridData data = new DBManager().getData("R5CONFIGSETTINGS", "CFS_CODE = ?", new String[] { phoneCode });
		return data.fieldValues.size() > 0 ? phoneCode : screenCode;
	}

	/** The local table that holds the records of a model (as queued in R5QUEUE). */
	public static String getTableNameForModel(String modelName)
	{
		if (modelName == null)
			return null;
		if (modelName.equals("R5BOOKEDLABOR"))
			return "R5BOOKEDHOURS";
		if (modelName.equals("R5ADDCOSTS"))
			return "R5MISCCOSTS";
		if (modelName.equals("R5EVENTSMEC") || modelName.equals("R5EVENTSHOSPITALITY"))
			return "R5EVENTS";
		if (modelName.equals("R5ASSETCNA") || modelName.equals("R5POSITIONEQUIPMENT") || modelName.equals("R5SYSTEMEQUIPMENT")
				|| modelName.equals("R5LOCATION"))
			return "R5OBJECTS";
		if (modelName.equals("R5CHECKLISTPERFORM") || modelName.equals("R5CHECKLISTREVIEW") || modelName.equals("R5CHECKLISTCREATEWO"))
			return "R5ACTCHECKLISTS";
		if (modelName.equals("R5INSPECTIONTASKS"))
			return "R5EVENTPOINTS";
		if (modelName.equals("R5ISSUERETURNTRANSACTIONS"))
			return "R5TRANSACTIONS";
		if (modelName.equals("R5IRPLANPARTS"))
			return "R5MATLPARTS";
		return modelName;
	}

	/** A queue key "A=1^B=2" as the condition A = '1' and B = '2'. */
	public static String buildWhereCondition(String key)
	{
		StringBuilder condition = new StringBuilder();
		if (key == null)
			return "";
		for (String pair : key.split("\\^"))
		{
			int equals = pair.indexOf('=');
			if (equals < 0)
				continue;
			if (condition.length() > 0)
				condition.append(" and ");
			condition.append(pair.substring(0, equals).trim()).append(" = '")
					.append(pair.substring(equals + 1).replace("'", "''")).append("'");
		}
		return condition.toString();
	}

	/** The multi-equipment parent of a child work order (job type MEC); null when it has none. */
	public static String getParentWo(String woNum)
	{
		if (woNum == null)
			return null;
		GridData data = new DBManager().getData("R5EVENTS", "EVT_CODE = ? and EVT_JOBTYPE = 'MEC'", new String[] { woNum });
		if (data.fieldValues.size() == 0 || isStringBlank(data.getFieldAsString("EVT_PARENT", 0)))
			return null;
		return data.getFieldAsString("EVT_PARENT", 0);
	}

	/** "true" when the work order is a multi-equipment parent, else "false". */
	public static String isMecParentWorkOrder(String woNum)
	{
		if (woNum == null)
			return "false";
		DBManager dbManager = new DBManager();
		GridData data = dbManager.getData("R5EVENTS", "EVT_CODE = ?", new String[] { woNum });
		if (data.fieldValues.size() > 0 && isFlagValueChecked(data.getFieldAsString("EVT_MULTIEQUIP", 0), false))
			return "true";
		return getMecChildren(dbManager, woNum).fieldValues.size() > 0 ? "true" : "false";
	}

	/** "true" when a child work order of the multi-equipment parent is completed. */
	public static String hasMultiChildClosed(String parentWo)
	{
		GridData children = getMecChildren(new DBManager(), parentWo);
		for (int i = 0; i < children.fieldValues.size(); i++)
		{
			if ("C".equals(children.getFieldAsString("EVT_RSTATUS", i)))
				return "true";
		}
		return "false";
	}

	/** "true" when the multi-equipment parent has children and all of them are completed. */
	public static String hasAllMultiChildClosed(String parentWo)
	{
		GridData children = getMecChildren(new DBManager(), parentWo);
		if (children.fieldValues.size() == 0)
			return "false";
		for (int i = 0; i < children.fieldValues.size(); i++)
		{
			if (!"C".equals(children.getFieldAsString("EVT_RSTATUS", i)))
				return "false";
		}
		return "true";
	}

	private static GridData getMecChildren(DBManager dbManager, String parentWo)
	{
		return dbManager.getData("R5EVENTS", "EVT_PARENT = ? and EVT_JOBTYPE = 'MEC'", new String[] { parentWo == null ? "" : parentWo });
	}

	// ---------------------------------------------------------------- application

	/** The server address the user set up, without a trailing slash. */
	public static String appServerURL()
	{
		String url = getSessionUser().getServerURL();
		if (url == null)
			return "";
		url = url.trim();
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		return url;
	}

	public static String getAPPID()
	{
		return mContext.getPackageName();
	}

	/** The User-Agent of the web-service requests: the app name and version. */
	public static String getAppNameForHTTPHeader()
	{
		String name = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
		String version = "";
		try
		{
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName == null ? "" : info.versionName;
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return name + "/" + version + " (Android)";
	}

	/** Trusts the server certificate that waited for the user's decision: the user accepted it. */
	public static void acceptCertificateData()
	{
		TrustSSLSocketFactory.acceptCertificateData();
	}

	/** Forgets the server certificate that waits for the user's decision. */
	public static void clearCertificateData()
	{
		TrustSSLSocketFactory.clearCertificateData();
	}

	// ---------------------------------------------------------------- files

	public static String getMimeType(String fileName)
	{
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
		if (isStringBlank(extension) && fileName != null && fileName.lastIndexOf('.') >= 0)
			extension = fileName.substring(fileName.lastIndexOf('.') + 1);
		String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		return mimeType == null ? "*/*" : mimeType;
	}

	public static boolean isFileExist(String path)
	{
		return !isStringBlank(path) && new File(path).exists();
	}

	/** True for files a web view shows itself: pages, text and images. */
	public static boolean isFileSupportedInWebView(String fileName)
	{
		if (fileName == null)
			return false;
		String name = fileName.toLowerCase(Locale.US);
		int query = name.indexOf('?');
		if (query >= 0)
			name = name.substring(0, query);
		for (String extension : new String[] { ".html", ".htm", ".txt", ".xml", ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".svg" })
		{
			if (name.endsWith(extension))
				return true;
		}
		return false;
	}

	/** Writes (or appends) the data to a file of the app cache; returns the file's path. */
	public static String saveFileToAppCache(String fileName, byte[] data, boolean append)
	{
		File file = new File(mContext.getCacheDir(), fileName);
		FileOutputStream outputStream = null;
		try
		{
			outputStream = new FileOutputStream(file, append);
			outputStream.write(data);
		}
		catch (IOException e)
		{
			Logger.printStackTrace(e);
			return null;
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e)
				{
					Logger.printStackTrace(e);
				}
			}
		}
		return file.getAbsolutePath();
	}

	public static byte[] serializeObjectForRollback(RecordData data) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream stream = new ObjectOutputStream(bytes);
		stream.writeObject(data);
		stream.close();
		return bytes.toByteArray();
	}

	public static RecordData getObjectFromBytes(byte[] bytes) throws IOException, ClassNotFoundException
	{
		if (bytes == null)
			return null;
		ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try
		{
			return (RecordData) stream.readObject();
		}
		finally
		{
			stream.close();
		}
	}

	/** Throws the exception on, unchecked. */
	public static void throwException(Exception e)
	{
		if (e instanceof RuntimeException)
			throw (RuntimeException) e;
		throw new RuntimeException(e.getMessage(), e);
	}

	// ---------------------------------------------------------------- UI

	/** Pixels for a size in density-independent pixels. */
	public static int convertToDp(Context context, int px)
	{
		return (int) (px * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setTitle(Menu menu, int itemId, String title, boolean enabled)
	{
		MenuItem item = menu.findItem(itemId);
		if (item != null)
		{
			item.setTitle(title);
			item.setEnabled(enabled);
		}
	}

	public static void setLableText(View parent, int viewId, String text)
	{
		TextView view = (TextView) parent.findViewById(viewId);
		if (view != null)
			view.setText(text);
	}

	public static void setButtonText(View parent, int viewId, String text)
	{
		Button button = (Button) parent.findViewById(viewId);
		if (button != null)
			button.setText(text);
	}
}
