package gaf.mobile.util;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

/**
 * Copies between beans and maps through public getX and setX methods found by reflection. Key
 * names come from the method name with its fourth letter lowercased, so getUserName becomes
 * userName.
 */
public class DataBeanHelper {

	/**
	 * Copy bean object to the Map
	 * 
	 * @param the
	 *            source data bean
	 * @param the
	 *            target map
	 * @param maporcase
	 *            used named from map(true) or bean(false)
	 */
	public static void Bean2Map(Object src, Map target, Properties keymap, boolean maporcase) throws Exception {
		// When maporcase is false, keymap is required: its names are map keys and its values are
		// bean property names.
		if (maporcase) {
			Bean2Map(src, target, keymap);
		} else {
			Enumeration<?> en = keymap.propertyNames();
			while (en.hasMoreElements()) {
				String name = (String) en.nextElement();
				String newName = keymap.getProperty(name);
				try {
					Object value = getBeanValue(src, newName);
					if (value != null) {
						target.put(name, value);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copy bean object to the Map
	 * 
	 * @param the
	 *            source data bean
	 * @param the
	 *            target map
	 * @param keymap
	 *            used named from map
	 */
	public static void Bean2Map(Object src, Map target, Properties keymap)
			throws Exception {
		Method[] mds = src.getClass().getMethods();
		for (int i = 0; i < mds.length; i++) {
			try {
				String nm = mds[i].getName();
				// getClass is also a public getter. It yields the key "class", which is skipped
				// below, unless a keymap renames it. A get method that takes parameters is no getter.
				if ((nm.length() >= 4) && (nm.substring(0, 3).equals("get")) && mds[i].getParameterTypes().length == 0) {
					String key = nm.substring(3, 4).toLowerCase() + nm.substring(4);
					// With a keymap, only the properties it lists are copied, under the mapped
					// names.
					if (keymap != null) {
						String newkey = keymap.getProperty(key);
						if (newkey == null) {
							continue;
						}
						key = newkey;
					}
					if ("class".equals(key)) {
						continue;
					}
					Object obj = mds[i].invoke(src);
					if (obj != null) {
						target.put(key, obj);
					}
				}
			} catch (Exception ex) {
				// a getter that throws loses only its own property
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copy bean object to the Map
	 * 
	 * @param the
	 *            source data bean
	 * @param the
	 *            target map
	 */
	public static void Bean2Map(Object src, Map target) throws Exception {
		Bean2Map(src, target, null);
	}

	/**
	 * Copy bean object to the Map (String Map)
	 * 
	 * @param the
	 *            source data bean
	 * @param the
	 *            target map
	 * @param keymap
	 *            used named from map
	 */
	public static void Bean2StringMap(Object src, Map<String, String> target, Properties keymap)
			throws Exception {
		Method[] mds = src.getClass().getMethods();
		for (int i = 0; i < mds.length; i++) {
			try {
				String nm = mds[i].getName();
				if ((nm.length() >= 4) && (nm.substring(0, 3).equals("get")) && mds[i].getParameterTypes().length == 0) {
					String key = nm.substring(3, 4).toLowerCase() + nm.substring(4);
					if (keymap != null) {
						String newkey = keymap.getProperty(key);
						if (newkey == null) {
							continue;
						}
						key = newkey;
					}
					if ("class".equals(key)) {
						continue;//	this filed will auto return when methods invoke
					}
					Object obj = mds[i].invoke(src);
					if (obj != null) {
						target.put(key, (obj instanceof String) ? ((String) obj) : obj.toString());
					} else {
						// Unlike Bean2Map, a null value is kept as a key with a null value.
						target.put(key, null);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copy bean object to the Map (String Map)
	 * 
	 * @param the
	 *            source data bean
	 * @param the
	 *            target map
	 */
	public static void Bean2StringMap(Object src, Map<String, String> target) throws Exception {
		Bean2StringMap(src, target, null);
	}

	/**
	 * Copy map to the Bean
	 * 
	 * @param the
	 *            source map
	 * @param the
	 *            target bean object
	 * @param maporcase
	 *            used named from map(true) or bean(false)
	 */
	public static void Map2Bean(Map src, Object target, Properties keymap, boolean maporcase) throws Exception {
		if (maporcase) {
			Map2Bean(src, target, keymap);
		} else {
			Enumeration<?> en = keymap.propertyNames();
			while (en.hasMoreElements()) {
				String name = (String) en.nextElement();
				String newName = keymap.getProperty(name);
				Object value = src.get(name);
				if (value != null) {
					setBeanValue(target, value, newName);
				}
			}
		}
	}

	/**
	 * Copy map to the Bean
	 * 
	 * @param the
	 *            source map
	 * @param the
	 *            target bean object
	 * @param keymap
	 *            used named from map
	 */
	public static void Map2Bean(Map src, Object target, Properties keymap)
			throws Exception {
		Method[] mds = target.getClass().getMethods();
		for (int i = 0; i < mds.length; i++) {
			String nm = mds[i].getName();
			if ((nm.length() >= 4) && (nm.substring(0, 3).equals("set"))) {
				String key = nm.substring(3, 4).toLowerCase() + nm.substring(4);
				if (keymap != null) {
					String newkey = keymap.getProperty(key);
					if (newkey == null) {
						continue;
					}
					key = newkey;
				}
				Object obj = src.get(key);
				// Assumes every public method whose name starts with "set" takes at least one
				// parameter.
				Class cls = mds[i].getParameterTypes()[0];//获得set方法的参数类型
				if (obj != null) {
					if (cls.isInstance(obj)) {
						mds[i].invoke(target, obj);
					} else if (cls == Integer.class || cls == int.class) {
						mds[i].invoke(target, Integer.parseInt(obj.toString()));
					} else if (cls == Long.class || cls == long.class) {
						mds[i].invoke(target, Long.parseLong(obj.toString()));
					} else {	//TODO other types...
						mds[i].invoke(target, obj);
					}
				}
			}
		}

	}

	/**
	 * Copy Map to the Bean
	 * 
	 * @param the
	 *            source map
	 * @param the
	 *            target bean object
	 */
	public static void Map2Bean(Map src, Object target)
			throws Exception {
		Map2Bean(src, target, null);
	}

	/**
	 * Call the methods of the specified object.
	 * 
	 * @param obj
	 *            The target object
	 * @param param
	 *            The argument of the method
	 * @param methodName
	 *            The name of the method
	 */
	public static Object callMethod(Object obj, Object param, String methodName)
			throws Exception {
		Method mds = null;
		try {
			//基类不支持给子类赋值，如：String s = Object；将抛出NoMethod异常
			mds = obj.getClass().getMethod(methodName, new Class[] { param.getClass() });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		/* re search a suitable methods with orders methods */
		if (mds == null) {
			Method[] ms = obj.getClass().getMethods();
			Method res = null;
			// The first assignable overload in getMethods order wins, and that order is not
			// defined.
			for (int i = 0; i < ms.length; i++) {
				Method m = ms[i];
				if (methodName.equals(m.getName())) {	//check the methods name
					if (m.getParameterTypes().length == 1) {	//check the argument length
						if (m.getParameterTypes()[0].isAssignableFrom(param.getClass())) {
							res = m;
							break;
						}
					}
				}
			}
			mds = res;
			if (mds == null) {	//throw exception when no method avalable.
				String msg = "没有找到要调用的方法：" + obj.getClass().getName() + "." +
						methodName + "(" + param.getClass().getName() + ")";
				throw new NoSuchMethodException(msg);
			}
			return mds.invoke(obj, param);
		}
		return mds.invoke(obj, param);
	}

	/**
	 * Call the methods of the specified object.
	 * 
	 * @param obj
	 *            The target object
	 * @param param
	 *            The first argument of the method
	 * @param param2
	 *            The second argument of the method
	 * @param methodName
	 *            The name of the method
	 */
	public static Object callMethod2(Object obj, Object param, Object param2, String methodName)
			throws Exception {
		Method mds = null;
		try {
			//基类不支持给子类赋值，如：String s = Object；将抛出NoMethod异常
			mds = obj.getClass().getMethod(methodName, new Class[] { param.getClass(), param2.getClass() });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		/* re search a suitable methods with orders methods, when there is no exact one */
		Method[] ms = obj.getClass().getMethods();
		for (int i = 0; mds == null && i < ms.length; i++) {
			Method m = ms[i];
			if (methodName.equals(m.getName())) {	//check the methods name
				if (m.getParameterTypes().length == 2) {	//check the argument length
					if ((m.getParameterTypes()[0].isAssignableFrom(param.getClass())) &&
							(m.getParameterTypes()[1].isAssignableFrom(param2.getClass()))) {
						mds = m;
						break;
					}
				}
			}
		}
		if (mds == null) {	//throw exception when no method avalable.
			String msg = "没有找到要调用的方法：" + obj.getClass().getName() + "." +
					methodName + "(" + param.getClass().getName() + ")";
			throw new NoSuchMethodException(msg);
		}
		return mds.invoke(obj, param, param2);
	}

	/**
	 * Set JavaBeans properties
	 * 
	 * @param bean
	 *            oject
	 * @param attrName
	 *            property
	 */
	public static void setBeanValue(Object obj, Object value, String attrName)
			throws Exception {
		String methodName = "";
		// Upper-cases the first letter to form the accessor name, so "name" becomes setName and
		// "x" becomes setX.
		if (attrName.length() > 1) {
			methodName = "set" + attrName.substring(0, 1).toUpperCase() + attrName.substring(1);
		} else {
			methodName = "set" + attrName.toUpperCase();
		}
		callMethod(obj, value, methodName);
	}

	/**
	 * Get JavaBeans properties
	 * 
	 * @param bean
	 *            oject
	 * @param attrName
	 *            property
	 */
	public static Object getBeanValue(Object obj, String attrName)
			throws Exception {
		String methodName = "";
		if (attrName.length() > 1) {
			methodName = "get" + attrName.substring(0, 1).toUpperCase() + attrName.substring(1);
		} else {
			methodName = "get" + attrName.toUpperCase();
		}
		Method m = obj.getClass().getMethod(methodName);
		return m.invoke(obj);
	}

	/**
	 * Set JavaBeans properties
	 * 
	 * @param bean
	 *            object
	 * @param indicator
	 *            the indicator value
	 * @param attrName
	 *            property
	 */
	public static void setBeanValueIndicator(Object obj, int indicator, String attrName)
			throws Exception, NoSuchMethodException {
		String methodName = "";
		if (attrName.length() > 1) {
			methodName = "set" + attrName.substring(0, 1).toUpperCase() + attrName.substring(1) + "_Indicator";
		} else {
			methodName = "set" + attrName.toUpperCase() + "_Indicator";
		}
		// Targets a setter named set<Attr>_Indicator that takes a primitive int, for example
		// setAge_Indicator(int) for "age".
		Method m = obj.getClass().getMethod(methodName, new Class[] { int.class });
		m.invoke(obj, new Object[] { new Integer(indicator) });
	}

}
