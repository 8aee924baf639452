package com.esri.gw.content.objectstore;

import java.io.File;
import java.io.InputStream;

/**
 * A store of objects by key, with multipart uploads and signed URLs.
 */
public interface IObjectStore
{
	void delete(String key) throws ObjectStoreException;

	/** Deletes every object whose key starts with the given key. */
	void deleteTree(String key) throws ObjectStoreException;

	/**
	 * ObjectNotFoundException extends ObjectStoreException, so catch it first to tell a missing
	 * key from other failures.
	 */
	InputStream getAsInputStream(String key) throws ObjectStoreException, ObjectNotFoundException;

	ObjectStoreObjectInfo getInfo(String key) throws ObjectStoreException, ObjectNotFoundException;

	Object getAsObject(String key) throws ObjectStoreException, ObjectNotFoundException;

	void put(String key, Object obj) throws ObjectStoreException;

	void put(String key, File file) throws ObjectStoreException;

	void put(String key, InputStream in) throws ObjectStoreException;

	/** Starts a multipart upload and returns its id. */
	String create(String key) throws ObjectStoreException;

	/**
	 * Parts belong to the upload id from create(key); commit or cancel ends it with the same key
	 * and id.
	 */
	void putPart(String key, String uploadId, int partNumber, InputStream in, long partSize) throws ObjectStoreException;

	void commit(String key, String uploadId) throws ObjectStoreException;

	void cancel(String key, String uploadId) throws ObjectStoreException;

	int[] getParts(String key, String uploadId) throws ObjectStoreException;

	boolean exists(String key) throws ObjectStoreException;

	long length(String key) throws ObjectStoreException, ObjectNotFoundException;

	String[] keys(String prefix) throws ObjectStoreException;

	/**
	 * A missing source key is reported as ObjectNotFoundException.
	 */
	void rename(String fromKey, String toKey) throws ObjectStoreException, ObjectNotFoundException;

	String getUrl(String key) throws ObjectStoreException, ObjectNotFoundException;

	/** A URL of the object that stays valid for the given expiration. */
	String getUrl(String key, int expiration) throws ObjectStoreException, ObjectNotFoundException;
}
