/*
 * Maps this entity's own fields to and from JSON text by reflection. To serialize, getJsonString
 * walks the fields through the inherited TravelsalFields and builds the text by hand. Each value
 * fragment ends in a comma, and that comma is stripped before a closing bracket or brace. To
 * deserialize, org.json parses the text, each field's name is looked up in the resulting
 * JSONObject, and formatObjectFromJson converts the value, recursing into arrays, collections and
 * nested JsonEntity objects. mJsonStr is shared between getJsonString and its field callback, so
 * it holds half-built text while a call runs.
 */
package com.tencent.edu.common.entity;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntity extends BaseEntity
{
	private String TAG = "JsonEntity";
	private String mJsonStr;

	/**
	 * Converts one parsed JSON value to an instance of type, inferring type from the value when it
	 * is null. Any mismatch between the value's shape and the target kind returns null, such as a
	 * JSONObject for an array field.
	 */
	private Object formatObjectFromJson(Class<?> type, Object jsonObject, Class<?> fieldType)
	{
		if(jsonObject == null)
			return null;

		if(type == null)
		{
			type = getAdaptClass(jsonObject);
			if(type == null)
				return null;
		}

		try{
			if(type.isPrimitive())
			{
				if(isPrimitive(jsonObject))
					return jsonObject;
				else
					return null;
			}

			Object ret = null;
			// The instance is only a probe for the kind of type. It stays null when construction
			// fails, as it does for array classes, so arrays reach the isArray branch below.
			try
			{
				ret = type.newInstance();
			}
			catch (Exception e)
			{
				logException(e);
			}

			// String qualifies here because its no-arg constructor succeeds and isPrimitive
			// accepts String instances.
			if(isPrimitive(ret))
			{
				if(isPrimitive(jsonObject))
					return jsonObject;
				else
					return null;
			}
			else if(type.isArray())
			{
				if(jsonObject instanceof JSONArray)
				{
					Class<?> arrayType = type.getComponentType();
					JSONArray jsonArray = (JSONArray)jsonObject;
					int length = jsonArray.length();
					// The array length comes from the JSON array. For example, [1,2,3] gives a
					// three-slot array, and each slot is filled by a recursive call with the
					// component type.
					ret = Array.newInstance(arrayType, length);
					Class<?> elementType = null;
					if(fieldType != null)
					{
						Type t = fieldType.getGenericSuperclass();
						elementType = getTypeParam(t);
					}
					for(int i = 0; i < length; i ++)
					{
						Object jsonElement = jsonArray.get(i);
						Object element = formatObjectFromJson(arrayType, jsonElement, elementType);
						Array.set(ret, i, element);
					}
					return ret;
				}
			}
			else if(ret instanceof Collection)
			{
				if(jsonObject instanceof JSONArray)
				{
					JSONArray jsonArray = (JSONArray)jsonObject;
					int length = jsonArray.length();
					Collection collection = (Collection) (ret = type.newInstance());
					Class<?> elementType = null;
					if(fieldType != null)
					{
						Type t = fieldType.getGenericSuperclass();
						elementType = getTypeParam(t);
					}
					for(int i = 0; i < length; i++)
					{
						Object jsonElement = jsonArray.get(i);
						Object element = formatObjectFromJson(fieldType, jsonElement, elementType);
						collection.add(element);
					}
					return ret;
				}
			}
			else if(ret instanceof JsonEntity)
			{
				if(jsonObject instanceof JSONObject)
				{
					ret = type.newInstance();
					JSONObject jsonObj = (JSONObject)jsonObject;
					((JsonEntity)ret).putJson(jsonObj);
					return ret;
				}
			}
			return null;
		}
		catch (Exception e)
		{
			logException(e);
			return null;
		}
	}

	/**
	 * String and wrapper values keep their own class, JSON arrays map to Collection, and JSON
	 * objects map to JsonEntity. Anything else, such as JSONObject.NULL, yields null, and the
	 * caller then returns null.
	 */
	private Class<?> getAdaptClass(Object jsonObject)
	{
		Class<?> ret = null;
		if(isPrimitive(jsonObject))
			ret = jsonObject.getClass();
		else if(jsonObject instanceof JSONArray)
			ret = Collection.class;
		else if(jsonObject instanceof JSONObject)
			ret = JsonEntity.class;
		return ret;
	}

	/**
	 * Builds a "name":value, fragment. For example, an Integer field age holding 5 gives "age":5,
	 * and a failure returns null.
	 */
	private String getFieldJson(Field field)
	{
		String ret = null;
		try
		{
			Object fieldVal = field.get(this);
			ret = "\"" + field.getName() + "\":";

			String fieldJson = getObjectJson(fieldVal);
			ret += fieldJson;

			// A null field value makes getObjectJson return null, and concatenation writes it as
			// null with no comma. This check adds the comma, giving "x":null,.
			if(ret.charAt(ret.length()-1) != ',')
				ret += ",";
		}
		catch (Exception e)
		{
			logException(e);
			ret = null;
		}
		return ret;
	}

	/**
	 * Every non-null result ends with a comma, so arrays and collections can concatenate element
	 * fragments directly. Callers strip the final comma.
	 */
	private String getObjectJson(Object obj)
	{
		if(obj == null)
			return null;

		Class<?> type = obj.getClass();
		try
		{
			// boxed primitives expose their primitive class through TYPE
			Class<?> primitiveType = (Class<?>)obj.getClass().getField("TYPE").get(null);
			type = primitiveType;
		}
		catch (Exception ignored)
		{

		}

		String ret = null;
		try
		{
			if(type.isPrimitive())
			{
				// Boxed numbers and booleans print via toString, for example Integer 3 gives 3,.
				return obj.toString() + ",";
			}
			else if(type.isArray())
			{
				ret = "[";
				int length = Array.getLength(obj);
				for (int i = 0; i < length; i++)
				{
					Object element = Array.get(obj, i);
					String elementJson = getObjectJson(element);
					ret += elementJson;
				}

				// remove last comma
				ret = removeLastComma(ret);
				ret += "],";
			}
			else if(obj instanceof String)
			{
				String objStr = (String)obj;
				ret = "\"" + objStr + "\",";
			}
			else if(obj instanceof Collection)
			{
				Collection collection = (Collection) obj;
				Iterator iter = collection.iterator();
				ret = "[";
				while (iter.hasNext())
				{
					Object element = iter.next();
					String elementJson = getObjectJson(element);
					ret += elementJson;
				}

				// remove last comma
				ret = removeLastComma(ret);
				ret += "],";
			}
			else if(obj instanceof JsonEntity)
			{
				JsonEntity entity = (JsonEntity)obj;
				ret = entity.getJsonString() + ",";
			}
			else
				ret = null;
		}
		catch (Exception e)
		{
			// a failure while listing elements keeps what was written so far
			logException(e);
		}
		return ret;
	}

	/**
	 * Takes the text between the first '<' and the last '>' of the type's string form and loads it
	 * as a class. For example, java.util.List<java.lang.String> yields java.lang.String. No
	 * brackets, or a name that cannot be loaded, gives null.
	 */
	private Class<?> getTypeParam(Type type)
	{
		if(type == null)
			return null;

		Class<?> ret = null;
		String strType = type.toString();
		int startIndex = strType.indexOf("<");
		int endIndex = strType.lastIndexOf(">");
		if(startIndex >= 0 && endIndex < strType.length() && endIndex > startIndex)
		{
			try
			{
				ret = Class.forName(strType.substring(startIndex + 1, endIndex));
			}
			catch (Exception e)
			{
				logException(e);
			}
		}
		return ret;
	}

	/**
	 * True for String instances and for objects whose class has a static TYPE field holding a
	 * primitive class, such as Integer.TYPE being int. Classes without TYPE throw, which gives
	 * false.
	 */
	private boolean isPrimitive(Object obj)
	{
		if(obj == null)
			return false;

		boolean ret = false;
		try
		{
			Class<?> objClazz = obj.getClass();
			ret = objClazz.isPrimitive() || obj instanceof String;
			if(!ret)
			{
				Class<?> primitiveType = (Class<?>)obj.getClass().getField("TYPE").get(null);
				ret = primitiveType.isPrimitive();
			}
		}
		catch (Exception ignored)
		{
			ret = false;
		}
		return ret;
	}

	private void logException(Exception e)
	{
		LogUtils.i(this.TAG, e.toString());
	}

	/**
	 * Conversion or assignment errors are logged, and the field keeps its previous value.
	 */
	private void putFieldJson(Field field, Object jsonObject)
	{
		if(field == null || jsonObject == null)
			return;
		Class<?> fieldType = field.getType();
		Type genericFieldType = field.getGenericType();
		field.getName();

		try
		{
			Object fieldValue = formatObjectFromJson(fieldType, jsonObject, getTypeParam(genericFieldType));
			field.set(this, fieldValue);
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

	/**
	 * Only one trailing comma is removed, and text without one is returned unchanged.
	 */
	private String removeLastComma(String oldString)
	{
		// remove last comma
		String newStr = oldString;
		int length = oldString.length();
		if(length > 0 && oldString.charAt(length-1) == ',')
			newStr = oldString.substring(0, length -1);
		return newStr;
	}

	@Override
	public void deserialize(String data)
	{
		putJsonString(data);
	}

	public String getJsonString()
	{
		// Reset on every call, because the callback below appends to this shared field.
		mJsonStr = "{";
		boolean ret = TravelsalFields(new BaseEntity.FieldOperator()
		{
			@Override
			public void onOperateField(Field field)
			{
				mJsonStr += JsonEntity.this.getFieldJson(field);
			}
		});
		// If the traversal reports false, the partial text is discarded and an empty object is
		// returned.
		if(!ret)
		{
			return "{}";
		}
		else
		{
			// remove last comma
			mJsonStr = removeLastComma(mJsonStr);
			mJsonStr += "}";
			return mJsonStr;
		}
	}

	public void putJson(final JSONObject jsonObject)
	{
		TravelsalFields(new BaseEntity.FieldOperator()
		{
			@Override
			public void onOperateField(Field field)
			{
				try
				{
					// JSONObject.get throws for a missing key. That exception is caught below, so
					// absent keys leave their fields untouched and the remaining fields are still
					// processed.
					Object fieldValue = jsonObject.get(field.getName());
					putFieldJson(field, fieldValue);
				}
				catch (Exception e)
				{
					logException(e);
				}
			}
		});
	}

	public void putJsonString(String jsonStr)
	{
		try
		{
			// Malformed text is logged and no field is changed.
			JSONObject jsonObject = new JSONObject(jsonStr);
			putJson(jsonObject);
		}
		catch (JSONException e)
		{
			logException(e);
		}
	}

	@Override
	public String serialize()
	{
		return getJsonString();
	}
}
