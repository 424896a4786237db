/*
 * Turns Serializable objects and lists into Base64 text and back, so they can be kept where only
 * strings fit. obj2Str and list2String write the value with Java serialization into an in-memory
 * buffer and Base64-encode the bytes. str2Obj and string2List reverse both steps. Each method
 * closes its streams in finally, so they are released even when an exception is thrown.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * 将对象(model)转换为String类型的工具类
 */
public class SerializableUtil {

    /**
     * 将Liset集合转化为String
     *
     * @param obj
     * @return
     * @throws IOException
     */
    public static String list2String(List<?> obj) throws IOException {
        // Any failure while writing, for example an element that is not Serializable, is thrown
        // to the caller as an IOException.
        String string = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // A null list is not special-cased: writeObject records a null reference, so the
            // result is a non-empty string that str2Obj or string2List turn back into null.
            oos.writeObject(obj);
            byte[] byteArray = baos.toByteArray();
            string = new String(Base64.encode(byteArray, Base64.DEFAULT));
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
        }
        return string;
    }

    /**
     * 将Object转换为String
     *
     * @param obj
     * @return
     * @throws IOException
     */
    public static String obj2Str(Object obj) throws IOException {
        String string = "";
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        // A null object gives "". A failed write is thrown to the caller as an IOException.
        if (obj == null) {
            return "";
        }
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            byte[] byteArray = baos.toByteArray();
            string = new String(Base64.encode(byteArray, Base64.DEFAULT));
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
        }
        return string;
    }

    /**
     * 将String转换为Object
     *
     * @param string
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     */
    public static Object str2Obj(String string) throws StreamCorruptedException, IOException {
        // A null string throws NullPointerException here, and text that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException; neither is caught. An empty string decodes
        // to no bytes, so the ObjectInputStream constructor below fails with an IOException
        // instead of giving null, which means the "" that obj2Str returns for null does not read
        // back as null.
        byte[] byteArray = Base64.decode(string.getBytes(), Base64.DEFAULT);
        Object obj = null;
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(byteArray);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null)
                ois.close();
            if (bais != null)
                bais.close();
        }
        return obj;
    }

    /**
     * 将String转换为List
     *
     * @param string
     * @return
     * @throws StreamCorruptedException
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> string2List(String string)
            throws StreamCorruptedException, IOException {
        byte[] byteArray = Base64.decode(string.getBytes(), Base64.DEFAULT);
        Object obj = null;
        List<E> list = null;
        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(byteArray);
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            // The cast is unchecked: the runtime only checks that the object is a List and throws
            // ClassCastException otherwise, while element types are not checked, so a mismatch
            // shows up only where the elements are used.
            list = (List<E>) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null)
                ois.close();
            if (bais != null)
                bais.close();
        }
        return list;
    }

}
