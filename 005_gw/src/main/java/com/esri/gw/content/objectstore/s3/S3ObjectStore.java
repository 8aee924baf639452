/*
 * Stores, reads, lists, deletes and shares objects in one S3 bucket through a single AmazonS3
 * client. The constructor sets that client up with retry, connection-pool and timeout settings and
 * points it at either the given endpoint or a default one. Object downloads and metadata reads
 * pass through an event-count circuit breaker, while writes, deletes, listings, renames and
 * presigned URLs call the client directly. Large uploads follow a fixed order: create returns an
 * upload id, putPart sends each numbered part, and then commit lists the stored parts to complete
 * the object or cancel aborts it. Log and exception texts and several fixed settings come from a
 * static table of encoded strings, which decodeString decodes on first use and caches, and
 * qualifyKey prefixes keys with region and bucket for messages.
 */
package com.esri.gw.content.objectstore.s3;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ListPartsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.PartListing;
import com.amazonaws.services.s3.model.PartSummary;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.esri.gw.content.ContentUtil;
import com.esri.gw.content.objectstore.IObjectStore;
import com.esri.gw.content.objectstore.ObjectNotFoundException;
import com.esri.gw.content.objectstore.ObjectStoreException;
import com.esri.gw.content.objectstore.ObjectStoreObjectInfo;
import com.esri.gw.util.GWUtil;
import com.esri.gw.util.circuitbreaker.GWAWSCircuitBreaker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Instance fields are all final and set in the constructor, so one store serves any number of
 * calls against its bucket; the mutable state is static, namely the decode cache and the string
 * table, shared by all instances.
 */
public class S3ObjectStore implements IObjectStore {

	////////////////////////////////////////////////////////////////////////////
	// Definitions
	////////////////////////////////////////////////////////////////////////////

	private final static Log log = 
			LogFactory.getLog(S3ObjectStore.class);

	/**
	 * Created once per store; every S3 call in the class goes through it, including the delete
	 * tasks that deleteAsync runs on pool threads.
	 */
	private final AmazonS3 s3Client;
	
	// settings
	private final String bucket;
	/**
	 * Default lifetime, in minutes, of presigned URLs from getUrl(String); getUrl adds it to the
	 * current time with Calendar.MINUTE.
	 */
	private final int signatureExpiration;
	/**
	 * When true and kmsKeyId is empty, new objects get AES-256 server-side encryption; a non-empty
	 * kmsKeyId takes precedence over this flag.
	 */
	private final boolean encrypted;
	/**
	 * Key id written into upload metadata by getObjectMetadata; when GWUtil.isEmpty reports it
	 * empty, encryption falls back to the encrypted flag.
	 */
	private final String kmsKeyId;
	/**
	 * Guards the read calls getAsInputStream, getInfo, getAsObject, exists and length; it is
	 * either the caller's breaker or a default built in the constructor.
	 */
	private final EventCountCircuitBreaker circuitBreaker;
	
	// client configuration settings 
	private final String regionName;
	/**
	 * Upper bound on the client's pooled HTTP connections, shared by all callers of this store and
	 * by the ten delete threads of deleteTree.
	 */
	private final static int maxConnections = 250;
	/**
	 * Retries the client makes on a failed request before its exception reaches the catch blocks
	 * of this class.
	 */
	private final static int maxErrorRetries = 5;
	/**
	 * Socket read timeout in milliseconds, thirty seconds, used by the two shorter constructors.
	 */
	private final static int defaultSocketTimeout = 30000;
	/**
	 * Connection timeout in milliseconds, five seconds, used by the two shorter constructors.
	 */
	private final static int defaultConnectionTimeout = 5000;

	////////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	////////////////////////////////////////////////////////////////////////////

	public S3ObjectStore(AWSCredentialsProvider crendentialsProvider,
			String bucket, int signatureExpiration, boolean encrypted, String kmsKeyId)
			throws ObjectStoreException {

		// Delegates with the default timeouts, no endpoint and no breaker, so the full constructor
		// picks its default endpoint and builds its own circuit breaker.
		this(crendentialsProvider, bucket, signatureExpiration,
				defaultSocketTimeout, defaultConnectionTimeout, encrypted, kmsKeyId, null, null);
	}

	public S3ObjectStore(AWSCredentialsProvider crendentialsProvider,
			String bucket, int signatureExpiration, boolean encrypted, String kmsKeyId, String endPointUrl)
			throws ObjectStoreException {

		// Same as the first constructor but passes endPointUrl on; when GWUtil.isEmpty reports it
		// empty, the default endpoint is still used.
		this(crendentialsProvider, bucket, signatureExpiration,
				defaultSocketTimeout, defaultConnectionTimeout, encrypted, kmsKeyId, endPointUrl, null);
	}

	/**
	 * Builds the store in a fixed order: settings and breaker first, then the client
	 * configuration, then the client and its endpoint, and last the region, which needs the
	 * finished client. Only client creation and endpoint setup are turned into
	 * ObjectStoreException; a failure to read the region leaves an empty region and does not stop
	 * construction.
	 */
	public S3ObjectStore(AWSCredentialsProvider crendentialsProvider,
			String bucket, int signatureExpiration, int socketTimeout,
			int connectTimeout, boolean encrypted, String kmsKeyId, String endPointUrl,
			EventCountCircuitBreaker eventCountCircuitBreaker)
			throws ObjectStoreException {

		// Records bucket, socket timeout and endpoint, with the connecting text taken from the
		// encoded table.
		log.info(decodeString(30546, -29661) + bucket + decodeString(30566, -2767) + socketTimeout
				+ decodeString(30571, -720) + endPointUrl);

		// settings
		this.bucket = bucket;
		this.signatureExpiration = signatureExpiration;
		this.encrypted = encrypted;
		this.kmsKeyId = kmsKeyId;
		// A null breaker makes the store build its own, while passing one lets callers share a
		// single breaker across stores. The default's arguments are opening threshold, interval
		// and unit, followed by closing threshold, interval and unit, both five events per minute.
		if(eventCountCircuitBreaker == null) {
			// opens after 5 errors within a minute
			this.circuitBreaker = new EventCountCircuitBreaker(5, 1, TimeUnit.MINUTES, 5, 1, TimeUnit.MINUTES);
		}else{
			this.circuitBreaker = eventCountCircuitBreaker;
		}

		// robust client settings
		ClientConfiguration clientConfig = new ClientConfiguration();
		// Retry policy, retry count, pool size and both timeouts must be set before the client is
		// built, because the client takes this configuration when it is constructed.
		clientConfig.setRetryPolicy(ClientConfiguration.DEFAULT_RETRY_POLICY);
		clientConfig.setMaxConnections(maxConnections);
		clientConfig.setMaxErrorRetry(maxErrorRetries);
		clientConfig.setSocketTimeout(socketTimeout);
		clientConfig.setConnectionTimeout(connectTimeout);

		try {
			// Sets a JVM-wide system property before the client is created, so it affects every
			// part of the process that reads that property, not only this store.
			System.setProperty(decodeString(30584, -30338), decodeString(30582, 31840));

			// get a client
			s3Client = new AmazonS3Client(crendentialsProvider, clientConfig);

			// setEndpoint is called on both branches, so the client never keeps the endpoint it
			// starts with.
			if (GWUtil.isEmpty(endPointUrl)) {
				s3Client.setEndpoint(decodeString(30532, -16640));
			} else {
				s3Client.setEndpoint(endPointUrl);
			}

		} catch (Exception e) {
			// Any failure from the property, the client or the endpoint call becomes
			// ObjectStoreException, and no store is created.
			throw new ObjectStoreException(decodeString(30558, 30288), e);
		}

		// get the region, if there is one
		String region;
		try {
			// Read after setEndpoint from the finished client; regionName is used only by
			// qualifyKey for message labels.
			region = s3Client.getRegionName();
		} catch (Exception e) {
			// Any exception here, not only a missing region, leaves an empty region prefix.
			region = "";
		}
		this.regionName = region;
	}

	////////////////////////////////////////////////////////////////////////////
	// Interface methods
	////////////////////////////////////////////////////////////////////////////

	@Override
	public void delete(String _key) throws ObjectStoreException {

		// error checking
		if (GWUtil.isEmpty(_key)) {
			// Keys that GWUtil.isEmpty reports as empty return without any S3 call and without an
			// exception.
			return;
		}

		// safety check, ensure key is not a root directory
		if (_key.length() <= 3) {
			// Keys of one to three characters, such as a/ or abc, are also skipped silently.
			return;
		}

		log.info(decodeString(30577, 20862) + qualifyKey(_key) + decodeString(30554, -31276));

		// object-centric
		try {
			// Removes this exact key only; objects that merely start with the key are left alone,
			// which is what deleteTree is for.
			s3Client.deleteObject(bucket, _key);

		} catch (AmazonServiceException ase) {
			// A 404 counts as success, so deleting a key that does not exist only logs and returns
			// normally.
			if (ase.getStatusCode() == 404) {
				log.info(decodeString(30562, -21775) + qualifyKey(_key));
				return;
			}

			// Other service errors, and in the next branch any other exception, become
			// ObjectStoreException labelled with the qualified key.
			throw new ObjectStoreException(decodeString(30538, 13071) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30538, 13071) + qualifyKey(_key), e);
		}
	}

	/**
	 * Deletes every object whose key starts with the derived prefix through
	 * deleteObjectsWithPrefix, then logs how many deletions were handed to the pool.
	 */
	@Override
	public void deleteTree(String _key) throws ObjectStoreException {

		// error checking
		if (GWUtil.isEmpty(_key)) {
			return;
		}

		// safety check, ensure key is not a root directory
		if (_key.length() <= 3) {
			// This length guard runs before the slash is added, so abc is skipped while abcd goes
			// on and becomes the prefix abcd/.
			return;
		}

		// is the key a prefix for a directory?
		if (_key.indexOf('/') != -1) {

			// nothing to do

		} else {

			// a tree is found with the prefix
			_key += '/';
		}

		// A key without a slash, such as photos, has become photos/ at this point, so only objects
		// inside that folder match and photos2 does not; a key that already contains a slash, such
		// as a/b, is used unchanged.
		log.info(decodeString(30565, -28588) + qualifyKey(_key) + decodeString(30588, 76));

		// delete objects
		int count = deleteObjectsWithPrefix(_key);

		// count is the number of objects queued for deletion; a delete that fails is only logged
		// by deleteAsync and does not lower this number.
		log.info(decodeString(30559, 23853) + qualifyKey(_key) + decodeString(30591, 8896) + count
				+ decodeString(30573, 531));

	}

	/**
	 * Lists the bucket page by page under the prefix and queues one asynchronous delete for each
	 * listed object on a ten-thread pool, then waits up to sixty seconds for the queue to drain.
	 * It returns the number of queued deletes, or throws ObjectStoreException when the listing
	 * fails or the pool does not finish in time.
	 */
	private int deleteObjectsWithPrefix(String _keyPrefix) throws ObjectStoreException {

		ExecutorService executor = null;
		int count = 0;
		// listed only chooses which error text is logged when waiting for the pool throws.
		boolean listed = false;
		// Stays false unless awaitTermination returns true, so a timeout and an interrupted wait
		// both end in the exception after the finally blocks.
		boolean finished = false;

		try {

			// initialize the executor service
			executor = Executors.newFixedThreadPool(10);

			// setup a listObjects request
			ListObjectsRequest req = new ListObjectsRequest().withBucketName(bucket).withPrefix(_keyPrefix);

			// loop until there are no more result sets
			do {

				// get the result set
				ObjectListing objects = s3Client.listObjects(req);

				// remove all the files for the given directory
				for (S3ObjectSummary object : objects.getObjectSummaries()) {
					// Deletes start while later pages are still being listed, so listing and
					// deleting overlap in time.
					deleteAsync(object, executor);
					++count;
				}

				// set up for the next result set or complete if no results
				req.setMarker(objects.getNextMarker());
				// The marker is set before the truncation check so that the next listObjects call
				// resumes from this page's next marker; a page that is not truncated ends the
				// loop.
				if (objects.isTruncated()) {
					continue;
				}

				break;

			} while (true);

			listed = true;

		} catch (Exception e) {
			log.error(decodeString(30553, -9189), e);
			// A listing failure is logged and rethrown; the finally blocks still shut the pool
			// down, and this exception propagates in place of the finished check below.
			throw new ObjectStoreException(decodeString(30586, -24427) + qualifyKey(_keyPrefix), e);
		} finally {
			try {
				if (executor != null) {
					// shutdown accepts no new tasks but lets the queued deletes run;
					// awaitTermination then blocks the caller for at most sixty seconds.
					executor.shutdown();

					try {
						finished = executor.awaitTermination(60, TimeUnit.SECONDS);
					} catch (Exception e) {
						// the completed and the failed listing each log their own message
						log.error(listed ? decodeString(30579, 18162) : decodeString(30568, -23241), e);
					}
				}
			} finally {
				if (executor != null) {
					// Runs after a successful wait as well, and asks any delete still running to
					// stop by interrupting it, so the pool is released before the method returns.
					executor.shutdownNow();
					executor = null;
				}
			}
		}

		// Reached only when listing succeeded; false here means the deletes did not all finish in
		// the wait, and the exception carries no cause.
		if (!finished) {
			throw new ObjectStoreException(decodeString(30586, -24427) + qualifyKey(_keyPrefix), null);
		}

		return count;
	}

	/**
	 * Wraps one delete in a task for the given pool; the task catches and logs every exception, so
	 * one failing object neither stops the other deletes nor reaches the caller.
	 */
	private void deleteAsync(final S3ObjectSummary summary, ExecutorService executor) {

		executor.execute(() -> {

			String key = summary.getKey();

			// delete the file
			try {
				s3Client.deleteObject(bucket, key);

			} catch (Exception e) {
				log.error(decodeString(30542, 13103) + qualifyKey(key), e);
			}
		});
	}

	/**
	 * Returns the open content stream of the object, which the caller must read and close because
	 * this method keeps no reference to it. The fetch runs through the circuit breaker; a 404
	 * becomes ObjectNotFoundException and any other failure becomes ObjectStoreException.
	 */
	@Override
	public InputStream getAsInputStream(final String _key) throws ObjectStoreException,
			ObjectNotFoundException {

		log.debug(decodeString(30531, 3340) + qualifyKey(_key));
		try {
			S3Object obj = GWAWSCircuitBreaker.execute(() -> s3Client.getObject(bucket, _key), circuitBreaker);

			// get an input stream
			return obj.getObjectContent();

			// is the file not found?
		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30575, 6862) + qualifyKey(_key), ase);
			}

			throw new ObjectStoreException(decodeString(30557, 28594) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30557, 28594) + qualifyKey(_key), e);
		}
	}

	/**
	 * Builds an ObjectStoreObjectInfo from a metadata request alone, so the body is not
	 * downloaded; etag, size, last-modified time and server-side encryption algorithm are copied
	 * across.
	 */
	@Override
	public ObjectStoreObjectInfo getInfo(final String _key) throws ObjectStoreException,
			ObjectNotFoundException {

		try {
			ObjectMetadata md = GWAWSCircuitBreaker.execute(() -> s3Client.getObjectMetadata(bucket, _key), circuitBreaker);
			ObjectStoreObjectInfo info = new ObjectStoreObjectInfo();
			info.setEtag(md.getETag());
			info.setSize(md.getContentLength());
			info.setLastModified(md.getLastModified());
			info.setSSEAlgorithm(md.getSSEAlgorithm());
			return info;

			// is the file not found?
		} catch (AmazonServiceException ase) {
			// Uses the same not-found and failure texts as getAsInputStream.
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30575, 6862) + qualifyKey(_key), ase);
			}

			throw new ObjectStoreException(decodeString(30557, 28594) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30557, 28594) + qualifyKey(_key), e);
		}

	}

	/**
	 * Downloads the object and reads one Java-serialized object from it, the counterpart of
	 * put(String, Object); the stream is closed in finally whether reading succeeds or not.
	 */
	@Override
	public Object getAsObject(final String _key) throws ObjectStoreException,
			ObjectNotFoundException {

		log.debug(decodeString(30574, 8802) + qualifyKey(_key));
		ObjectInputStream objIs = null;
		try {
			S3Object obj = GWAWSCircuitBreaker.execute(() -> s3Client.getObject(bucket, _key), circuitBreaker);

			// get an object input stream
			objIs = new ObjectInputStream(obj.getObjectContent());
			// Only the first serialized object is read; content that is not Java serialization
			// fails in the ObjectInputStream constructor or in readObject, and the catch-all wraps
			// that error.
			return objIs.readObject();

			// is the file not found?
		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30545, 2115) + qualifyKey(_key), ase);
			}

			throw new ObjectStoreException(decodeString(30543, -1684) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30557, 28594) + qualifyKey(_key), e);
		} finally {
			// Closing the object stream also closes the S3 content stream beneath it; objIs is
			// still null when the download itself failed, and closeQuietly accepts null.
			IOUtils.closeQuietly(objIs);
		}
	}

	/**
	 * Serializes the object in memory with Java serialization and uploads the bytes under the key,
	 * so the whole serialized form is held in memory at once; getAsObject reads it back.
	 */
	@Override
	public void put(String _key, Object _obj) throws ObjectStoreException {

		log.debug(decodeString(30581, 22589) + qualifyKey(_key));
		ByteArrayInputStream bais = null;

		// The length -1 given to getObjectMetadata leaves the content length unset, because only
		// positive lengths are recorded there.
		try {
			// convert the java content to a byte buffer that will get
			// streamed up.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(_obj);

			// convert the byte array to a stream
			bais = new ByteArrayInputStream(baos.toByteArray());

			// write the object to the bucket
			s3Client.putObject(bucket, _key, bais, getObjectMetadata(_key, -1));

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30561, 2226) + qualifyKey(_key), e);
		} finally {
			// bais is still null when serialization failed, which closeQuietly accepts.
			IOUtils.closeQuietly(bais);
		}

	}

	/**
	 * Uploads a file's bytes and passes the file length, so the metadata carries an exact content
	 * length and a disposition for the file name.
	 */
	@Override
	public void put(String _key, File _file) throws ObjectStoreException {

		log.info(decodeString(30550, 24135) + qualifyKey(_key));
		FileInputStream is = null;

		try {

			is = new FileInputStream(_file);
			// A zero-length file passes 0, which getObjectMetadata does not record, the same as an
			// unknown length.
			s3Client.putObject(bucket, _key, is, getObjectMetadata(_key, _file.length()));

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30534, 16159) + qualifyKey(_key), e);
		} finally {
			// The file stream is opened and closed here; if the file cannot be opened, is stays
			// null and the error is wrapped with the qualified key.
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * Uploads from a caller-owned stream with no known length; this method does not close _in, so
	 * the caller closes it after the call returns or fails.
	 */
	@Override
	public void put(String _key, InputStream _in) throws ObjectStoreException {
		log.info(decodeString(30587, 5139) + qualifyKey(_key));

		try {

			s3Client.putObject(bucket, _key, _in, getObjectMetadata(_key, -1));

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30561, 2226) + qualifyKey(_key), e);
		}
	}

	/**
	 * Starts a multipart upload and returns its id, which putPart, commit, cancel and getParts
	 * need along with the same key. The encryption, content type and disposition that
	 * getObjectMetadata chooses here apply to the final object, while the part requests carry no
	 * metadata of their own.
	 */
	@Override
	public String create(String _key) throws ObjectStoreException {

		log.info(decodeString(30555, 3857) + qualifyKey(_key));
		InitiateMultipartUploadRequest req;
		try {

			req = new InitiateMultipartUploadRequest(bucket,
					_key, getObjectMetadata(_key, -1));

			return s3Client.initiateMultipartUpload(req).getUploadId();

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30537, 6142) + qualifyKey(_key), e);
		}
	}

	/**
	 * Uploads one numbered part of an upload begun by create, reading _partSize bytes from _in.
	 * The returned ETag is only logged and not kept, because commit later asks S3 for the part
	 * list; sending a part number again replaces that part in S3.
	 */
	@Override
	public void putPart(String _key, String _uploadId, int _partNumber,
			InputStream _in, long _partSize) throws ObjectStoreException {

		log.info(decodeString(30541, -3681) + _partNumber + decodeString(30563, -29833) + qualifyKey(_key)
				+ decodeString(30549, 12753) + _partSize);

		try {

			UploadPartRequest req = new UploadPartRequest().withBucketName(bucket).withKey(_key)
					.withUploadId(_uploadId).withPartNumber(_partNumber)
					.withInputStream(_in).withPartSize(_partSize);

			UploadPartResult result = s3Client.uploadPart(req);
			log.info(decodeString(30528, 7576) + result.getPartNumber() + decodeString(30535, 5050) + _key
					+ decodeString(30556, -17075) + result.getPartETag().getETag());

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30564, 19310) + _partNumber + decodeString(30529, 12211)
					+ qualifyKey(_key), e);
		}

	}

	/**
	 * Completes an upload by listing the stored parts through listParts and sending their numbers
	 * and ETags in listed order, so the object is made from the parts S3 holds for the id at that
	 * moment rather than from a list kept by the caller.
	 */
	@Override
	public void commit(String _key, String _uploadId) throws ObjectStoreException {

		log.info(decodeString(30589, 25510) + qualifyKey(_key));
		try {

			// collect the parts
			List<PartETag> partETags = new ArrayList<PartETag>();
			for (PartSummary part : listParts(_key, _uploadId)) {
				// Logs each part's ETag on its own, without key or part number.
				log.info(part.getETag());
				partETags.add(new PartETag(part.getPartNumber(), part.getETag()));
			}

			CompleteMultipartUploadRequest req = new CompleteMultipartUploadRequest(bucket,
					_key, _uploadId, partETags);

			s3Client.completeMultipartUpload(req);
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30536, 1964) + qualifyKey(_key), e);
		}
	}

	/**
	 * Aborts the upload so that S3 discards its parts; after this the upload id can no longer be
	 * used with putPart or commit.
	 */
	@Override
	public void cancel(String _key, String _uploadId) throws ObjectStoreException {

		log.info(decodeString(30590, -32210) + qualifyKey(_key));
		try {
			s3Client.abortMultipartUpload(new AbortMultipartUploadRequest(
					bucket, _key, _uploadId));

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30585, -9846) + qualifyKey(_key), e);
		}
	}

	/**
	 * Returns the part numbers S3 holds for the upload in the order listParts gives them; an
	 * upload with no parts yields an empty array.
	 */
	@Override
	public int[] getParts(String _key, String _uploadId) throws ObjectStoreException {

		int[] numbers;

		try {

			List<PartSummary> listParts = listParts(_key, _uploadId);
			numbers = new int[listParts.size()];

			int idx = 0;
			for (PartSummary part : listParts) {
				numbers[idx++] = part.getPartNumber();
			}

		} catch (Exception e) {
			// listParts already wraps its own errors, so a listing failure reaches the caller as
			// an ObjectStoreException whose cause is another ObjectStoreException.
			throw new ObjectStoreException(decodeString(30530, -23490) + qualifyKey(_key), e);
		}

		return numbers;
	}

	/**
	 * Collects every part summary of an upload and follows the part-number marker across truncated
	 * pages; a failure on any page discards what was gathered and throws.
	 */
	private List<PartSummary> listParts(String _key, String _uploadId) throws ObjectStoreException {

		List<PartSummary> partSummaries;

		try {

			partSummaries = new ArrayList<PartSummary>();
			PartListing partlisting;

			// setup a listParts request
			ListPartsRequest req = new ListPartsRequest(bucket, _key, _uploadId);

			do {
				// get the result sets
				partlisting = s3Client.listParts(req);

				for (PartSummary part : partlisting.getParts()) {
					partSummaries.add(part);
				}

				// set up for the next result set or complete if no results
				req.setPartNumberMarker(partlisting.getNextPartNumberMarker());
				// The marker is set before this check, so a truncated page makes the next request
				// resume after the last part returned.
				if (partlisting.isTruncated()) {
					continue;
				}

				break;

			} while (true);

		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30539, -7919) + qualifyKey(_key), e);
		}

		return partSummaries;
	}

	/**
	 * Answers through a breaker-guarded metadata request: a 404 or null metadata means false,
	 * while any other failure throws instead of returning false, so callers can tell errors apart
	 * from absence.
	 */
	@Override
	public boolean exists(final String _key) throws ObjectStoreException {

		log.debug(decodeString(30509, -13730) + qualifyKey(_key));
		try {
			ObjectMetadata metaData = GWAWSCircuitBreaker.execute(() -> s3Client.getObjectMetadata(bucket, _key), circuitBreaker);
			if (metaData == null) {
				return false;
			}
			return true;
			// is the file not found?
		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				return false;
			}

			throw new ObjectStoreException(decodeString(30560, -10342) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30576, 1052) + qualifyKey(_key), e);
		}
	}

	/**
	 * Returns the stored content length from metadata without downloading the body; a missing key
	 * throws ObjectNotFoundException instead of returning a sentinel value.
	 */
	@Override
	public long length(final String _key) throws ObjectStoreException, ObjectNotFoundException {

		log.debug(decodeString(30552, 28044) + qualifyKey(_key));
		try {
			ObjectMetadata metaData = GWAWSCircuitBreaker.execute(() -> s3Client.getObjectMetadata(bucket, _key), circuitBreaker);
			return metaData.getContentLength();

			// is the file not found?
		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30540, -27409) + qualifyKey(_key), ase);
			}

			throw new ObjectStoreException(decodeString(30578, 8885) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30583, 24234) + qualifyKey(_key), e);
		}
	}

	/**
	 * Gathers every key under the prefix from all listing pages into one array, so memory grows
	 * with the number of matching keys; no matches give an empty array.
	 */
	@Override
	public String[] keys(String _prefix) throws ObjectStoreException {

		List<String> keys = new ArrayList<String>();

		try {

			ListObjectsRequest req = new ListObjectsRequest().withBucketName(bucket).withPrefix(_prefix);

			do {
				ObjectListing objectListing = s3Client.listObjects(req);

				for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
					keys.add(objectSummary.getKey());
				}

				// set up the next request or bail if no results
				req.setMarker(objectListing.getNextMarker());
				if (objectListing.isTruncated()) {
					continue;
				}

				break;

			} while (true);

		} catch (Exception e) {
			// The message carries the bare prefix rather than the region-and-bucket label from
			// qualifyKey.
			throw new ObjectStoreException(decodeString(30572, 2571) + _prefix, e);

		}

		// Passing a zero-length array lets toArray allocate a String array of the right size.
		return keys.toArray(new String[] {});
	}

	/**
	 * Emulates a move inside the bucket with a server-side copy followed by a delete of the
	 * source. The two calls are separate, so when the delete fails after the copy succeeded the
	 * data exists under both keys and the caller still gets an exception; a 404 from either call
	 * is reported as not-found for the source key.
	 */
	@Override
	public void rename(String _fromKey, String _toKey) throws ObjectStoreException, ObjectNotFoundException {

		try {

			// copy, then delete the original
			s3Client.copyObject(bucket, _fromKey, bucket, _toKey);
			s3Client.deleteObject(bucket, _fromKey);

		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30567, 11339) + qualifyKey(_fromKey), ase);
			}

			throw new ObjectStoreException(decodeString(30533, -26813) + qualifyKey(_fromKey)
					+ decodeString(30570, 24555) + qualifyKey(_toKey), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30547, -32256) + qualifyKey(_fromKey) +
					decodeString(30569, -23727) + qualifyKey(_toKey), e);
		}

	}

	/**
	 * Uses the store's signatureExpiration as the lifetime in minutes.
	 */
	@Override
	public String getUrl(String _key) throws ObjectStoreException, ObjectNotFoundException {
		return getUrl(_key, this.signatureExpiration);
	}

	/**
	 * Signs a GET URL for the key that stays valid for _expiration minutes from now; for example,
	 * 15 at 10:00 gives a link that stops working at 10:15.
	 */
	@Override
	public String getUrl(String _key, int _expiration) throws ObjectStoreException, ObjectNotFoundException {

		try {

			// create a date/time in the future
			Calendar now = Calendar.getInstance();
			// A zero or negative _expiration yields an expiry at or before the current time.
			now.add(Calendar.MINUTE, _expiration);
			Date exp = now.getTime();

			// get a shared url
			return s3Client.generatePresignedUrl(bucket, _key, exp)
					.toString();

		} catch (AmazonServiceException ase) {
			if (ase.getStatusCode() == 404) {
				throw new ObjectNotFoundException(decodeString(30544, 26326) + qualifyKey(_key), ase);
			}

			throw new ObjectStoreException(decodeString(30580, 26275) + qualifyKey(_key), ase);

			// catch all
		} catch (Exception e) {
			throw new ObjectStoreException(decodeString(30551, 781) + qualifyKey(_key), e);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Private methods
	////////////////////////////////////////////////////////////////////////////

	protected ObjectMetadata getObjectMetadata(String _key, long _length) {

		// Builds the metadata for all three put methods and for create; a null key returns bare
		// metadata with no encryption, content type or disposition.
		ObjectMetadata meta = new ObjectMetadata();
		if (_key == null) {
			return meta;
		}

		// encrypt with the KMS key if one is set, else with AES-256 when requested
		if (!GWUtil.isEmpty(kmsKeyId)) {
			// A non-empty KMS key id takes precedence over the encrypted flag; the algorithm name
			// and the header name come from the string table, and the header value is the key id.
			meta.setSSEAlgorithm(decodeString(30508, -13697));
			meta.setHeader(decodeString(30548, 16937), kmsKeyId);
		} else if (encrypted) {
			meta.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
		}

		// determine the content type
		meta.setContentType(GWUtil.guessContentTypeFromName(_key));

		// known length?
		if (_length > 0) {
			// Only lengths above zero are recorded, so both -1 for an unknown length and 0 for an
			// empty file leave the length unset.
			meta.setContentLength(_length);
		}

		// guess the content disposition
		int slashIdx = _key.lastIndexOf('/');
		// A disposition is set only when a slash appears after the first character: for
		// reports/a.pdf the name a.pdf and the length go to ContentUtil, while a.pdf and /a.pdf
		// get none.
		if (slashIdx > 0) {
			meta.setContentDisposition(ContentUtil
					.getContentDisposition(_key.substring(slashIdx + 1), _length));
		}

		return meta;
	}


	/**
	 * Builds the label used in log and exception texts: region and bucket joined with no
	 * separator, then a space and the key. With region r1, bucket b1 and key k the result is r1b1
	 * k, and with an empty region it is b1 k.
	 */
	private String qualifyKey(String _key) {
		return regionName + "" + bucket + " " + _key;
	}


	////////////////////////////////////////////////////////////////////////////
	// Encoded string table and its decoder
	////////////////////////////////////////////////////////////////////////////


	public static void setStringTable(String[] _table){S3ObjectStore.stringTable = _table;}
	public static String[] getStringTable(){return stringTable;}


	/**
	 * Set to null by the static initializer and changed only through setStringTable; decodeString
	 * reads encodedStrings and decodedStrings, not this field.
	 */
	private static String[] stringTable;

	/**
	 * Holds the 66 encoded entries that the static initializer builds once; decodeString indexes
	 * it with its hashed key.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazy cache of decoded entries with the same indices as encodedStrings; each entry stays null
	 * until the first decodeString call for it.
	 */
	private static final String[] decodedStrings = new String[66];

	static {
		// Splits each of two packed sources into chunks, unmasks every chunk character by
		// character and stores the results in order, first from one source and then from the
		// other, into the 66 slots.
		final String[] strings = new String[66];
		int stringIndex = 0;

		// each chunk is prefixed by its length, the first one excepted
		String encodedString = "";
		int length = "".length();
		// The first chunk's length is given here rather than in the source, and each later chunk
		// is preceded by a character holding its length. With a length of 9, the first chunk
		// covers positions 0 to 8, position 9 holds the next length, and the next chunk starts at
		// 10.
		int chunkLength = '\t';
		int key = 62;
		boolean lastTable = false;

		setStringTable(null);

		for (int i = -1;;) {
			i++;
			char[] charArray = encodedString.substring(i, i + chunkLength).toCharArray();

			int k = 0;
			do {
				int mask;
				// Each character is XORed with the source key combined with one of seven masks
				// chosen by its position modulo 7, so positions 0, 7 and 14 share a mask.
				switch (k % 7) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 104;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 82;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 66;
				}
				// XOR undoes itself, so applying the same key and mask restores each character;
				// the key is 62 for the first source and 92 for the second.
				charArray[k] = (char) (charArray[k] ^ (key ^ mask));
				k++;
			} while (k < charArray.length);

			// Interning makes identical entries share one String instance.
			strings[stringIndex++] = new String(charArray).intern();

			// Moves past the chunk; when characters remain, the one at the new position is the
			// next chunk's length, and the i++ at the top of the loop steps over it.
			if ((i += chunkLength) < length) {
				chunkLength = encodedString.charAt(i);
				continue;
			}

			// Once the second source is used up the table is complete and the loop ends.
			if (lastTable) {
				break;
			}

			// continue with the second table
			encodedString = "";
			length = "".length();
			// Restarts for the second source with its own first-chunk length and key; i goes back
			// to -1 so the increment at the top of the loop starts again at 0.
			chunkLength = ')';
			key = 92;
			lastTable = true;
			i = -1;
		}

		// Published as the final assignment of class initialization, after both sources have been
		// processed.
		encodedStrings = strings;
	}

	/**
	 * Returns the plain text of one table entry, decoding it on first use and caching it in
	 * decodedStrings. _key selects the entry and _iv seeds the two running XOR keys; both are
	 * literals at each call site and must form a matching pair, otherwise the result is garbled
	 * text rather than an error.
	 */
	private static String decodeString(int _key, int _iv) {
		// XOR with 0x776d turns the call-site number into a slot index: 30546 is 0x7752, and
		// 0x7752 ^ 0x776d = 0x3f = 63, while 30508 gives 65, the last slot. A number that maps
		// outside the 66 slots throws ArrayIndexOutOfBoundsException.
		int hashedKey = (_key ^ 0x776d) & 0xffff;
		if (decodedStrings[hashedKey] == null) {
			char[] ch = encodedStrings[hashedKey].toCharArray();
			int delta;

			// The low byte of the entry's first encoded character selects a delta from this table,
			// with one case for each value from 0 to 254 and 255 taking the default, so the seed
			// adjustment differs from entry to entry.
			switch (ch[0] & 0xFF) {
				case 0:
					delta = 232;
					break;
				case 1:
					delta = 102;
					break;
				case 2:
					delta = 45;
					break;
				case 3:
					delta = 188;
					break;
				case 4:
					delta = 230;
					break;
				case 5:
					delta = 27;
					break;
				case 6:
					delta = 80;
					break;
				case 7:
					delta = 18;
					break;
				case 8:
					delta = 124;
					break;
				case 9:
					delta = 225;
					break;
				case 10:
					delta = 81;
					break;
				case 11:
					delta = 120;
					break;
				case 12:
					delta = 169;
					break;
				case 13:
					delta = 249;
					break;
				case 14:
					delta = 66;
					break;
				case 15:
					delta = 78;
					break;
				case 16:
					delta = 0;
					break;
				case 17:
					delta = 37;
					break;
				case 18:
					delta = 142;
					break;
				case 19:
					delta = 63;
					break;
				case 20:
					delta = 173;
					break;
				case 21:
					delta = 238;
					break;
				case 22:
					delta = 40;
					break;
				case 23:
					delta = 38;
					break;
				case 24:
					delta = 244;
					break;
				case 25:
					delta = 212;
					break;
				case 26:
					delta = 24;
					break;
				case 27:
					delta = 60;
					break;
				case 28:
					delta = 15;
					break;
				case 29:
					delta = 190;
					break;
				case 30:
					delta = 168;
					break;
				case 31:
					delta = 227;
					break;
				case 32:
					delta = 180;
					break;
				case 33:
					delta = 159;
					break;
				case 34:
					delta = 9;
					break;
				case 35:
					delta = 101;
					break;
				case 36:
					delta = 205;
					break;
				case 37:
					delta = 157;
					break;
				case 38:
					delta = 28;
					break;
				case 39:
					delta = 49;
					break;
				case 40:
					delta = 152;
					break;
				case 41:
					delta = 223;
					break;
				case 42:
					delta = 189;
					break;
				case 43:
					delta = 165;
					break;
				case 44:
					delta = 209;
					break;
				case 45:
					delta = 191;
					break;
				case 46:
					delta = 31;
					break;
				case 47:
					delta = 126;
					break;
				case 48:
					delta = 112;
					break;
				case 49:
					delta = 55;
					break;
				case 50:
					delta = 132;
					break;
				case 51:
					delta = 154;
					break;
				case 52:
					delta = 210;
					break;
				case 53:
					delta = 91;
					break;
				case 54:
					delta = 144;
					break;
				case 55:
					delta = 204;
					break;
				case 56:
					delta = 185;
					break;
				case 57:
					delta = 146;
					break;
				case 58:
					delta = 171;
					break;
				case 59:
					delta = 221;
					break;
				case 60:
					delta = 202;
					break;
				case 61:
					delta = 51;
					break;
				case 62:
					delta = 161;
					break;
				case 63:
					delta = 214;
					break;
				case 64:
					delta = 137;
					break;
				case 65:
					delta = 167;
					break;
				case 66:
					delta = 208;
					break;
				case 67:
					delta = 75;
					break;
				case 68:
					delta = 138;
					break;
				case 69:
					delta = 141;
					break;
				case 70:
					delta = 145;
					break;
				case 71:
					delta = 179;
					break;
				case 72:
					delta = 203;
					break;
				case 73:
					delta = 233;
					break;
				case 74:
					delta = 89;
					break;
				case 75:
					delta = 23;
					break;
				case 76:
					delta = 220;
					break;
				case 77:
					delta = 170;
					break;
				case 78:
					delta = 198;
					break;
				case 79:
					delta = 52;
					break;
				case 80:
					delta = 119;
					break;
				case 81:
					delta = 182;
					break;
				case 82:
					delta = 201;
					break;
				case 83:
					delta = 34;
					break;
				case 84:
					delta = 217;
					break;
				case 85:
					delta = 41;
					break;
				case 86:
					delta = 248;
					break;
				case 87:
					delta = 87;
					break;
				case 88:
					delta = 35;
					break;
				case 89:
					delta = 74;
					break;
				case 90:
					delta = 206;
					break;
				case 91:
					delta = 97;
					break;
				case 92:
					delta = 109;
					break;
				case 93:
					delta = 218;
					break;
				case 94:
					delta = 178;
					break;
				case 95:
					delta = 153;
					break;
				case 96:
					delta = 122;
					break;
				case 97:
					delta = 48;
					break;
				case 98:
					delta = 94;
					break;
				case 99:
					delta = 162;
					break;
				case 100:
					delta = 247;
					break;
				case 101:
					delta = 64;
					break;
				case 102:
					delta = 30;
					break;
				case 103:
					delta = 76;
					break;
				case 104:
					delta = 86;
					break;
				case 105:
					delta = 11;
					break;
				case 106:
					delta = 236;
					break;
				case 107:
					delta = 20;
					break;
				case 108:
					delta = 193;
					break;
				case 109:
					delta = 156;
					break;
				case 110:
					delta = 252;
					break;
				case 111:
					delta = 39;
					break;
				case 112:
					delta = 92;
					break;
				case 113:
					delta = 110;
					break;
				case 114:
					delta = 245;
					break;
				case 115:
					delta = 58;
					break;
				case 116:
					delta = 105;
					break;
				case 117:
					delta = 100;
					break;
				case 118:
					delta = 143;
					break;
				case 119:
					delta = 187;
					break;
				case 120:
					delta = 115;
					break;
				case 121:
					delta = 211;
					break;
				case 122:
					delta = 166;
					break;
				case 123:
					delta = 56;
					break;
				case 124:
					delta = 213;
					break;
				case 125:
					delta = 113;
					break;
				case 126:
					delta = 134;
					break;
				case 127:
					delta = 116;
					break;
				case 128:
					delta = 16;
					break;
				case 129:
					delta = 71;
					break;
				case 130:
					delta = 65;
					break;
				case 131:
					delta = 106;
					break;
				case 132:
					delta = 29;
					break;
				case 133:
					delta = 17;
					break;
				case 134:
					delta = 123;
					break;
				case 135:
					delta = 50;
					break;
				case 136:
					delta = 33;
					break;
				case 137:
					delta = 10;
					break;
				case 138:
					delta = 175;
					break;
				case 139:
					delta = 228;
					break;
				case 140:
					delta = 85;
					break;
				case 141:
					delta = 250;
					break;
				case 142:
					delta = 84;
					break;
				case 143:
					delta = 184;
					break;
				case 144:
					delta = 127;
					break;
				case 145:
					delta = 4;
					break;
				case 146:
					delta = 21;
					break;
				case 147:
					delta = 158;
					break;
				case 148:
					delta = 253;
					break;
				case 149:
					delta = 73;
					break;
				case 150:
					delta = 200;
					break;
				case 151:
					delta = 226;
					break;
				case 152:
					delta = 67;
					break;
				case 153:
					delta = 215;
					break;
				case 154:
					delta = 62;
					break;
				case 155:
					delta = 14;
					break;
				case 156:
					delta = 5;
					break;
				case 157:
					delta = 88;
					break;
				case 158:
					delta = 117;
					break;
				case 159:
					delta = 44;
					break;
				case 160:
					delta = 25;
					break;
				case 161:
					delta = 139;
					break;
				case 162:
					delta = 79;
					break;
				case 163:
					delta = 32;
					break;
				case 164:
					delta = 241;
					break;
				case 165:
					delta = 172;
					break;
				case 166:
					delta = 199;
					break;
				case 167:
					delta = 234;
					break;
				case 168:
					delta = 150;
					break;
				case 169:
					delta = 246;
					break;
				case 170:
					delta = 129;
					break;
				case 171:
					delta = 69;
					break;
				case 172:
					delta = 176;
					break;
				case 173:
					delta = 242;
					break;
				case 174:
					delta = 174;
					break;
				case 175:
					delta = 103;
					break;
				case 176:
					delta = 255;
					break;
				case 177:
					delta = 93;
					break;
				case 178:
					delta = 155;
					break;
				case 179:
					delta = 240;
					break;
				case 180:
					delta = 96;
					break;
				case 181:
					delta = 148;
					break;
				case 182:
					delta = 36;
					break;
				case 183:
					delta = 131;
					break;
				case 184:
					delta = 239;
					break;
				case 185:
					delta = 104;
					break;
				case 186:
					delta = 8;
					break;
				case 187:
					delta = 82;
					break;
				case 188:
					delta = 2;
					break;
				case 189:
					delta = 160;
					break;
				case 190:
					delta = 22;
					break;
				case 191:
					delta = 192;
					break;
				case 192:
					delta = 47;
					break;
				case 193:
					delta = 197;
					break;
				case 194:
					delta = 59;
					break;
				case 195:
					delta = 177;
					break;
				case 196:
					delta = 54;
					break;
				case 197:
					delta = 219;
					break;
				case 198:
					delta = 194;
					break;
				case 199:
					delta = 118;
					break;
				case 200:
					delta = 1;
					break;
				case 201:
					delta = 224;
					break;
				case 202:
					delta = 114;
					break;
				case 203:
					delta = 181;
					break;
				case 204:
					delta = 237;
					break;
				case 205:
					delta = 42;
					break;
				case 206:
					delta = 216;
					break;
				case 207:
					delta = 151;
					break;
				case 208:
					delta = 95;
					break;
				case 209:
					delta = 90;
					break;
				case 210:
					delta = 186;
					break;
				case 211:
					delta = 111;
					break;
				case 212:
					delta = 6;
					break;
				case 213:
					delta = 125;
					break;
				case 214:
					delta = 128;
					break;
				case 215:
					delta = 195;
					break;
				case 216:
					delta = 108;
					break;
				case 217:
					delta = 164;
					break;
				case 218:
					delta = 13;
					break;
				case 219:
					delta = 196;
					break;
				case 220:
					delta = 43;
					break;
				case 221:
					delta = 107;
					break;
				case 222:
					delta = 12;
					break;
				case 223:
					delta = 235;
					break;
				case 224:
					delta = 133;
					break;
				case 225:
					delta = 3;
					break;
				case 226:
					delta = 130;
					break;
				case 227:
					delta = 243;
					break;
				case 228:
					delta = 53;
					break;
				case 229:
					delta = 99;
					break;
				case 230:
					delta = 140;
					break;
				case 231:
					delta = 163;
					break;
				case 232:
					delta = 83;
					break;
				case 233:
					delta = 147;
					break;
				case 234:
					delta = 7;
					break;
				case 235:
					delta = 70;
					break;
				case 236:
					delta = 77;
					break;
				case 237:
					delta = 136;
					break;
				case 238:
					delta = 68;
					break;
				case 239:
					delta = 251;
					break;
				case 240:
					delta = 57;
					break;
				case 241:
					delta = 26;
					break;
				case 242:
					delta = 61;
					break;
				case 243:
					delta = 72;
					break;
				case 244:
					delta = 121;
					break;
				case 245:
					delta = 207;
					break;
				case 246:
					delta = 149;
					break;
				case 247:
					delta = 135;
					break;
				case 248:
					delta = 222;
					break;
				case 249:
					delta = 98;
					break;
				case 250:
					delta = 46;
					break;
				case 251:
					delta = 229;
					break;
				case 252:
					delta = 19;
					break;
				case 253:
					delta = 183;
					break;
				case 254:
					delta = 231;
					break;
				default:
					delta = 254;
			}

			// The low byte of _iv seeds the key for even positions and the next byte seeds the key
			// for odd positions, each reduced by delta modulo 256. For _iv 76 and a delta of 102,
			// the even key becomes 76 - 102 + 256 = 230 and the odd key becomes 0 - 102 + 256 =
			// 154.
			int eb = _iv & 0xFF;
			// Masking with 0xFFFF first keeps negative seeds in range: -29661 becomes 0x8C23, so
			// the odd key starts from 0x8C and the even key from 0x23.
			int sb = (_iv & 0xFFFF) >>> 8;
			eb = eb - delta;
			if (eb < 0) {
				eb += 256;
			}

			sb = sb - delta;
			if (sb < 0) {
				sb += 256;
			}

			// Characters alternate between the two keys; after each character its key is rotated
			// and then XORed with the character just decoded, so every output depends on all
			// earlier characters of the same parity.
			for (int i = 0; i < ch.length; i++) {

				if (i % 2 == 0) {
					ch[i] = (char) (ch[i] ^ eb);
					// (eb >>> 3) | (eb << 5) followed by & 0xFF rotates a byte right by three
					// bits; for eb 230, binary 11100110, it gives 11011100, which is 220, before
					// the XOR.
					eb = ((eb >>> 3) | (eb << 5)) ^ ch[i];
					eb &= 0xFF;
				} else {
					ch[i] = (char) (ch[i] ^ sb);
					sb = ((sb >>> 3) | (sb << 5)) ^ ch[i];
					sb &= 0xFF;
				}
			}

			// Stored interned, so every later call for this slot returns the same String instance
			// without decoding again.
			decodedStrings[hashedKey] = (new String(ch)).intern();
		}

		return decodedStrings[hashedKey];
	}
}
