/*
 * Static helpers that turn objects into XML, JSON or Smile through protostuff runtime schemas,
 * into JSON through a Jackson ObjectMapper, or into Java's built-in serialized form, and read them
 * back. Each protostuff reader looks up a schema by class or class name, creates an empty instance
 * with the no-argument constructor and merges the parsed data into it, so target classes need such
 * a constructor. Exceptions thrown inside the try blocks are rethrown wrapped in a
 * RuntimeException. Streams and writers that a helper opens itself are closed in a finally block
 * that ignores close errors.
 */
package com.pelronex.component.core.utilites;

import com.dyuproject.protostuff.JsonIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.SmileIOUtil;
import com.dyuproject.protostuff.XmlIOUtil;
import com.dyuproject.protostuff.runtime.RuntimeSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.codehaus.jackson.map.ObjectMapper;

public class SerializUtil {

	
	/**
	 * Writes obj as XML into file, creating or overwriting it; FileWriter encodes with the
	 * platform default charset.
	 */
	public static void xmlSerializeToFile(Object obj,String type, String file){
		Writer writer=null;
		// The schema lookup sits outside the try, so a failure here reaches the caller unwrapped
		// instead of as the RuntimeException below.
		Schema schema = RuntimeSchema.getSchema(type,true);

		try{
			File f = new File(file);
			writer= new FileWriter(f);
			XmlIOUtil.writeTo(writer, obj, schema);
			writer.flush();
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(writer != null){
				// Close errors are swallowed so they cannot replace an exception already thrown
				// from the try.
				try{writer.close();} catch(Exception ex){};
				writer = null;
			}
		}
	}
	
	/**
	 * Same XML encoding as xmlSerializeToFile, but into a StringWriter whose text is returned;
	 * closing a StringWriter has no effect, so the finally only drops the reference.
	 */
	public static String xmlSerialize(Object obj,String type){
		Writer writer=null;
		Schema schema = RuntimeSchema.getSchema(type,true);

		try{
			writer= new StringWriter();
			XmlIOUtil.writeTo(writer, obj, schema);
			writer.flush();
			
			return writer.toString();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(writer != null){
				try{writer.close();} catch(Exception ex){};
				writer = null;
			}
		}
	}

	
	/**
	 * The schema is still looked up by c.getName(), so this resolves to the same schema as the
	 * String overload given that name.
	 */
	public static String xmlSerialize(Object obj,Class c){
		Writer writer=null;
		Schema schema = RuntimeSchema.getSchema(c.getName(),true);

		try{
			writer= new StringWriter();
			XmlIOUtil.writeTo(writer, obj, schema);
			writer.flush();
			
			return writer.toString();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(writer != null){
				try{writer.close();} catch(Exception ex){};
				writer = null;
			}
		}
	}
	
	
	public static String jsonSerialize(Object obj,Class c){
		Writer writer=null;
		Schema schema = RuntimeSchema.getSchema(c.getName(),true);
		try{
			writer= new StringWriter();
			// The false flag selects field names rather than protostuff field numbers as JSON
			// keys; the JSON readers pass the same flag, which keeps writer and reader compatible.
			JsonIOUtil.writeTo(writer, obj, schema,false);
			writer.flush();
			return writer.toString();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(writer != null){
				try{writer.close();} catch(Exception ex){};
				writer = null;
			}
		}
	}

	/**
	 * Uses Jackson bean mapping instead of a protostuff schema, so the output pairs with
	 * jsonDeserializeSimple, not jsonDeserialize. A new ObjectMapper is built on every call, so no
	 * configuration is shared between calls; registerSubtypes only adds c as a named subtype.
	 */
	public static String jsonSerializeSimple(Object obj,Class c){
		try{
			ObjectMapper mapper = new ObjectMapper();
			mapper.registerSubtypes(c);
			return  mapper.writeValueAsString(obj);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}
	
	public static String jsonSerialize(Object obj,String type){
		Writer writer=null;
		Schema schema = RuntimeSchema.getSchema(type,true);
		try{
			writer= new StringWriter();
			JsonIOUtil.writeTo(writer, obj, schema,false);
			writer.flush();
			return writer.toString();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(writer != null){
				try{writer.close();} catch(Exception ex){};
				writer = null;
			}
		}
	}
	
	/**
	 * Writes Smile, a binary JSON encoding, to file; flush and close both run in the finally,
	 * whether or not writing succeeded.
	 */
	public static void smileSerializeFile(Object obj,Class c, String file){
		OutputStream out=null;
		Schema schema = RuntimeSchema.getSchema(c);

		try{
			out = new FileOutputStream(file);
			SmileIOUtil.writeTo(out, obj, schema,false);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(out != null){
				try{out.flush();out.close();} catch(Exception ex){};
				out = null;
			}
		}
		
	}
	
	/**
	 * Returns the whole Smile encoding as one array; smileDeSerializeFromBytes reverses it when
	 * given the same class.
	 */
	public static byte[] smileSerializeToBytes(Object obj,Class c){
		Schema schema = RuntimeSchema.getSchema(c);

		try{
			return SmileIOUtil.toByteArray(obj, schema,false);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
		
	}
	
	public static Object smileDeSerializeFromBytes(Class c,byte[] bytes){
		Object result=null;
		Schema schema = RuntimeSchema.getSchema(c.getName(),true);
		try{
			
			// Class.newInstance needs an accessible no-argument constructor; its failures are
			// wrapped like parse failures, and mergeFrom then fills the fresh object in place.
			result=c.newInstance();
			SmileIOUtil.mergeFrom(bytes, result, schema,false);
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
		return result;
	}
	
	/**
	 * Only opens the file; smileDeSerializeFromInputStream reads it and closes the stream in its
	 * own finally, so no finally is needed here. If opening fails there is nothing to close.
	 */
	public static Object smileDeSerializeFromFile(Class c, String file){
		Object result = null;
		InputStream in=null;

		try{
			in = new FileInputStream(file);
			result = smileDeSerializeFromInputStream(c, in);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
		return result;
	}
	
	/**
	 * Consumes and always closes in, even when reading fails, so the caller cannot reuse the
	 * stream afterwards.
	 */
	public static Object smileDeSerializeFromInputStream(Class c, InputStream in){
		Object result = null;
		Schema schema = RuntimeSchema.getSchema(c.getName(),true);
		try{
			result=c.newInstance();
			SmileIOUtil.mergeFrom(in, result, schema,false);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
			}
		}

		return result;
	}
	
	/**
	 * The file written here is read back by jsonDeserializeFromFile given the same type string.
	 */
	public static void jsonSerializeFile(Object obj,String type, String file){
		OutputStream out=null;
		Schema schema = RuntimeSchema.getSchema(type,true);

		try{
			out = new FileOutputStream(file);
			JsonIOUtil.writeTo(out, obj, schema,false);
			out.flush();
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(out != null){
				try{out.close();} catch(Exception ex){};
				out = null;
			}
		}
	}
	
	/**
	 * The schema is looked up and the file opened before the class is resolved; once the stream
	 * exists, the finally closes it on every path.
	 */
	public static Object jsonDeserializeFromFile(String type, String file){
		Class clazz;
		InputStream in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(type,true);

			in = new FileInputStream(file);
			
			// type must be a fully qualified class name, the same string passed to RuntimeSchema
			// above.
			clazz = Class.forName(type);
			result=clazz.newInstance();
			JsonIOUtil.mergeFrom(in, result, schema,false);
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}

		return result;
	}

	public static Object xmlDeserializeFromFile(String type, String file){
		Class clazz;
		InputStream in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(type,true);

			File f = new File(file);
			
			in = new FileInputStream(f);
			
			clazz = Class.forName(type);
			result=clazz.newInstance();
			// The XML merge takes no numeric flag, unlike the JSON and Smile calls.
			XmlIOUtil.mergeFrom(in, result, schema);
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}

		return result;
	}
	
	
	/**
	 * Parses text produced by jsonSerialize with the same type back into a new instance of that
	 * class.
	 */
	public static Object jsonDeserialize(String json, String type){
		Class clazz;
		Reader in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(type,true);

			in = new StringReader(json);
			
			clazz = Class.forName(type);
			result=clazz.newInstance();
			JsonIOUtil.mergeFrom(in, result, schema,false);
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}
		return result;
	}
	
	
	/**
	 * Jackson reader paired with jsonSerializeSimple; readValue builds the instance itself instead
	 * of newInstance followed by a merge.
	 */
	public static Object jsonDeserializeSimple(String json, Class c){
		try{
			ObjectMapper mapper = new ObjectMapper();
			mapper.registerSubtypes(c);
			return  mapper.readValue(json, c);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}
	
	public static Object xmlDeserialize(String xml, String type){
		Class clazz;
		Reader in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(type,true);

			in = new StringReader(xml);
			
			clazz = Class.forName(type);
			result=clazz.newInstance();
			XmlIOUtil.mergeFrom(in, result, schema);
			
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}
		return result;
	}
	
	public static Object jsonDeserialize(String json, Class c){
		Reader in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(c);

			in = new StringReader(json);
			
			result=c.newInstance();
			JsonIOUtil.mergeFrom(in, result, schema,false);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}
		return result;
	}
	
	public static Object xmlDeserialize(String xml, Class c){
		Reader in=null;
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(c);

			in = new StringReader(xml);
			
			result=c.newInstance();
			XmlIOUtil.mergeFrom(in, result, schema);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(in != null){
				try{in.close();} catch(Exception ex){};
				in = null;
			}
		}
		return result;
	}
	
	/**
	 * Always closes the caller's stream in the finally, whether or not parsing succeeded.
	 */
	public static Object xmlDeserialize(InputStream in, Class c){
		Object result=null;
		try{
			Schema schema = RuntimeSchema.getSchema(c);

			result=c.newInstance();
			XmlIOUtil.mergeFrom(in, result, schema);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			try{in.close();} catch(Exception ex){};
		}
		return result;
	}
	
	/**
	 * Java原生序列化功能
	 * @param obj
	 * @param file
	 */
	public static void javaSerializeFile(Object obj,String file){
		// obj and every object it references must implement Serializable, otherwise writeObject
		// throws and the failure is wrapped.
		OutputStream fo=null;
		ObjectOutputStream oo=null;
		try{
			fo = new FileOutputStream(file);
			oo = new ObjectOutputStream(fo);
			oo.writeObject(obj);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Each close has its own try so a failure closing one stream does not skip the other.
			if(fo!=null){
				try{fo.flush();fo.close();} catch(Exception ex){};
			}
			if(oo != null){
				try{oo.flush();oo.close();} catch(Exception ex){};
			}
		}
	}
	
	/**
	 * Java原生序列化功能
	 * @param obj
	 * @return
	 */
	public static byte[] javaSerializeBytes(Object obj){
		OutputStream fo=null;
		ObjectOutputStream oo=null;
		byte[] bytes=null;
		try{
			fo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(fo);
			oo.writeObject(obj);
			fo.flush();
			
			// The cast holds because fo was created as a ByteArrayOutputStream above; toByteArray
			// returns a new copy of its buffer.
			bytes = ((ByteArrayOutputStream)fo).toByteArray();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(fo!=null){
				try{fo.flush();fo.close();} catch(Exception ex){};
			}
			if(oo != null){
				try{oo.flush();oo.close();} catch(Exception ex){};
			}
		}
		return bytes;
	}
	
	/**
	 * Java原生反序列化功能
	 * @param file
	 * @return
	 */
	public static Object javaDeserializeFile(String file){
		InputStream fo=null;
		ObjectInputStream oo=null;
		Object obj=null;
		try{
			// Reads only the first object in the file; a class that cannot be loaded makes
			// readObject throw ClassNotFoundException, which is wrapped.
			fo = new FileInputStream(file);
			oo = new ObjectInputStream(fo);
			obj = oo.readObject();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Closing the ObjectInputStream also closes fo, so the second close has nothing left
			// to do.
			if(oo != null){
				try{oo.close();} catch(Exception ex){};
			}
			if(fo!=null){
				try{fo.close();} catch(Exception ex){};
			}
		}
		
		return obj;
	}

	/**
	 * Reads from any caller-supplied stream; closing oo in the finally also closes in, so the
	 * caller's stream cannot be reused.
	 */
	public static Object javaDeserializeFile(InputStream in){
		ObjectInputStream oo=null;
		Object obj=null;
		try{
			oo = new ObjectInputStream(in);
			obj = oo.readObject();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(oo != null){
				try{oo.close();} catch(Exception ex){};
			}
		}
		
		return obj;
	}
	
	/**
	 * Java原生反序列化功能
	 * @param bytes
	 * @return
	 */
	public static Object javaDeserializeBytes(byte[] bytes){
		InputStream fo=null;
		ObjectInputStream oo=null;
		Object obj=null;
		try{
			// The ObjectInputStream constructor reads the stream header at once, so a null, empty
			// or truncated array fails here and is wrapped in a RuntimeException.
			fo = new ByteArrayInputStream(bytes);
			oo = new ObjectInputStream(fo);
			obj = oo.readObject();
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			if(oo != null){
				try{oo.close();} catch(Exception ex){};
			}
			if(fo!=null){
				try{fo.close();} catch(Exception ex){};
			}
		}
		
		return obj;
	}
	
}
