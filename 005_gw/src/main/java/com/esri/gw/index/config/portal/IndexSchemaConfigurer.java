/*
 * Builds a map of field descriptors from a schema string. parseSchema splits the schema into
 * entries, and each entry into a name part and a settings part. addField then stores one
 * FieldDescriptor per name, and a later entry with the same name replaces an earlier one. The
 * settings parser sets indexing, store and sort types, a sortable flag and an analyzer made by
 * reflection, and it parses nested shadow fields through parseShadowField with the same parser.
 * Parsing runs either from the string constructor, or from setFieldDescriptorsStr followed by
 * initIt. Message texts come from decodeString, which unpacks a static table once and caches each
 * entry on first use.
 */
package com.esri.gw.index.config.portal;

import com.esri.gw.index.common.FieldIndexingType;
import com.esri.gw.index.common.FieldSortType;
import com.esri.gw.index.common.FieldStoreType;
import com.esri.gw.index.config.FieldDescriptor;
import com.esri.gw.index.config.IndexConfigurationException;
import com.esri.gw.index.config.ShadowFieldDescriptor;
import com.esri.gw.index.config.ShadowType;
import com.esri.gw.index.util.portal.IndexUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.Analyzer;

/**
 * Parsing only ever adds to the descriptor map and never clears it, so parsing twice on one
 * instance merges both schemas.
 */
public class IndexSchemaConfigurer {

	private static final Log log = LogFactory.getLog(IndexSchemaConfigurer.class);

	private String name;
	/**
	 * None of the parsing code reads this flag; it is only exposed through getDoesLocation and
	 * setDoesLocation.
	 */
	private boolean doesLocation = false;
	/**
	 * Holds the schema text that initIt parses; setting it does not parse it.
	 */
	private String fieldDescriptorsStr;
	/**
	 * Keyed by each descriptor's own field name. Because this is a HashMap, toString and
	 * getShadowFieldDescriptor visit descriptors in no fixed order.
	 */
	private Map<String, FieldDescriptor> fieldDescriptors;
	/**
	 * Supplies the Lucene version that createAnalyzer passes as the first constructor argument;
	 * setIndexUtilities can replace it before parsing.
	 */
	private IndexUtilities indexUtilities = new IndexUtilities();

	/**
	 * Leaves the map empty; a caller must set fieldDescriptorsStr and then call initIt to fill it.
	 */
	public IndexSchemaConfigurer() {
		this.fieldDescriptors = new HashMap<String, FieldDescriptor>();
	}

	/** Creates the configurer and parses the given schema string.
	 * @param indexSchemaStr
	 * @throws IndexConfigurationException
	 */
	public IndexSchemaConfigurer(String indexSchemaStr) throws IndexConfigurationException {
		this.fieldDescriptors = new HashMap<String, FieldDescriptor>();
		// Any format error in the string makes construction fail with IndexConfigurationException.
		parseSchema(indexSchemaStr);
	}

	/* parses the schema held in fieldDescriptorsStr */
	public void initIt() throws IndexConfigurationException {
		// Must follow setFieldDescriptorsStr; with no string set, the tokenizer gets null, and
		// StringTokenizer throws NullPointerException for a null string.
		parseSchema(this.fieldDescriptorsStr);
	}

	/**
	 * Only top-level names are keys here, so a shadow field name returns null; shadow fields are
	 * looked up with getShadowFieldDescriptor.
	 */
	public FieldDescriptor getFieldDescriptor(final String fieldName) {
		return this.getFieldDescriptors().get(fieldName);
	}

	/* the last matching shadow field wins */
	public ShadowFieldDescriptor getShadowFieldDescriptor(final String shadowFieldName) {
		// Stays null when no shadow field of any descriptor has the given name. If several match,
		// the one kept depends on the HashMap's iteration order.
		ShadowFieldDescriptor result = null;
		for (final FieldDescriptor fieldDescriptor : this.fieldDescriptors.values()) {
			if (fieldDescriptor.hasShadowFields()) {
				for (final ShadowFieldDescriptor shadowFieldDescriptor : fieldDescriptor.getShadowFields()) {
					if (shadowFieldDescriptor.getFieldName().equals(shadowFieldName)) {
						result = shadowFieldDescriptor;
					}
				}
			}
		}
		return result;
	}

	public Map<String, FieldDescriptor> getFieldDescriptors() {
		// Returns the live map rather than a copy, so changes a caller makes are seen by later
		// lookups and parses.
		return this.fieldDescriptors;
	}

	/* **************** private methods ************** */

	/* splits the schema into field entries and
	 * creates a FieldDescriptor for each named field */
	private void parseSchema(final String schema) throws IndexConfigurationException {
		// Each token of this outer split is one field entry, which must split again into exactly
		// two tokens: names on the left and settings on the right.
		final StringTokenizer schemastk = new StringTokenizer(schema, "");
		while (schemastk.hasMoreElements()) {
			final StringTokenizer fieldstk = new StringTokenizer(schemastk.nextToken(), "");
			// check format to follow
			if (fieldstk.countTokens() == 2) {
				// retrieving tokens
				// left one
				final String left = fieldstk.nextToken();
				// right one
				final String right = fieldstk.nextToken();
				// Logs each entry's two halves before parsing, which helps trace which entry
				// caused a later exception.
				log.info(decodeString(11478, -29028) + left + decodeString(11474, 25941) + right);
				// The left half is either one field name or a bracketed list of names; a bracketed
				// list with nothing inside yields an empty list.
				final List<String> fieldNameList = parseFieldNames(left);

				// some error handling
				if (fieldNameList.isEmpty()) {
					// An empty name list fails the whole schema, and the message carries the full
					// schema text, not only the bad entry.
					throw new IndexConfigurationException(decodeString(11475, -415) + schema);
				}
				// Each name parses the same settings text separately, so the fields share settings
				// but get their own descriptor and analyzer objects.
				for (final String fieldName : fieldNameList) {
					addField(fieldName, right);
				}
			} else {
				// An entry that does not split into exactly two tokens is skipped with a warning
				// instead of failing. The warning shows the whole schema, so the bad entry has to
				// be found by hand.
				log.warn(decodeString(11460, 32308) + schema);
			}
		}
	}

	/**
	 * Parses one field's settings and registers the result under the name the descriptor reports.
	 */
	private void addField(final String fieldName, final String right) throws IndexConfigurationException {
		log.info(decodeString(11491, 6381) + fieldName + decodeString(11503, 2806) + right);
		final FieldDescriptor fieldDescriptor = parseFieldDescriptor(fieldName, right, "");
		log.info(decodeString(11461, 7206) + fieldDescriptor.toString());
		// put replaces any descriptor already stored under this name, so with duplicate names
		// across entries the last one wins.
		this.getFieldDescriptors().put(fieldDescriptor.getFieldName(), fieldDescriptor);
	}

	/**
	 * Each settings token is tried in a fixed order: indexing type, store type, sort type,
	 * sortable prefix, then a two-part sub-property. The first match wins through continue. For
	 * example, a token recognised by both FieldIndexingType and FieldStoreType sets only the
	 * indexing type. This method also parses shadow field settings, called from parseShadowField
	 * with that method's separator.
	 */
	private FieldDescriptor parseFieldDescriptor(final String fieldDisplayName, final String right,
			final String separator) throws IndexConfigurationException {
		final FieldDescriptor fieldDescriptor = new FieldDescriptor(fieldDisplayName);
		final StringTokenizer fieldtokens = new StringTokenizer(right, separator);
		while (fieldtokens.hasMoreElements()) {
			final String fieldDetail = fieldtokens.nextToken();
			// finding indexingType value
			final FieldIndexingType indexingType = FieldIndexingType.fromString(fieldDetail);
			// finding storeType value
			final FieldStoreType storeType = FieldStoreType.fromString(fieldDetail);
			// finding sorting value
			final FieldSortType sortType = FieldSortType.fromString(fieldDetail);
			// finding analyzerType value
			final StringTokenizer fieldDetailTokens = new StringTokenizer(fieldDetail, "");
			// All three fromString lookups run before any is checked, so the precedence below is
			// the only thing that decides which type a token sets.
			if (indexingType != null) {
				fieldDescriptor.setIndexingType(indexingType);
				continue;
			}
			if (storeType != null) {
				fieldDescriptor.setStoreType(storeType);
				continue;
			}
			if (sortType != null) {
				fieldDescriptor.setSortType(sortType);
				continue;
			}

			// a sortable entry may carry its sort type after the separator
			if (fieldDetail.toLowerCase().startsWith(decodeString(11462, -10764))) {
				fieldDescriptor.setSortable(true);
				// The test is greater than zero, so a separator at position 0 is ignored.
				// Otherwise the text after the first separator goes to FieldSortType.fromString,
				// and its result is stored as it is.
				if (fieldDetail.indexOf("") > 0) {
					fieldDescriptor.setSortType(FieldSortType.fromString(fieldDetail.substring(fieldDetail
							.indexOf("") + 1)));
				}
				continue;
			}

			// setting analyzer from analyzerType
			if (fieldDetailTokens.countTokens() == 2) {
				final String subPropertyName = fieldDetailTokens.nextToken();

				final String subPropertyValue = fieldDetailTokens.nextToken();

				// When an analyzer cannot be built, only a warning is logged; the field is still
				// registered, with no analyzer set by this token.
				if ((subPropertyName.compareToIgnoreCase(decodeString(11498, -21013)) == 0)) {
					try {
						fieldDescriptor.setAnalyzer(createAnalyzer(subPropertyValue));
					} catch (IndexConfigurationException ex) {
						// an analyzer that cannot be created is only logged
						log.warn(decodeString(11467, 8423) + fieldDetail + decodeString(11483, -27218) + subPropertyValue
								+ decodeString(11496, -4307) + ex.getMessage() + decodeString(11488, 1601)
								+ (ex.getCause() == null ? null : ex.getCause().getMessage()));
					}
				} else if (subPropertyName.compareToIgnoreCase(decodeString(11470, -15158)) == 0) {
					// The shadow value must start and end with its wrapping characters; substring
					// then strips exactly one character from each end.
					if (subPropertyValue.startsWith("") && subPropertyValue.endsWith("")) {
						final String innerValue = subPropertyValue.substring(1, subPropertyValue.length() - 1);

						// Each inner token is one shadow field. It must carry its own wrapping
						// characters, and any token without them fails the whole field.
						final StringTokenizer shadowFieldTokens = new StringTokenizer(innerValue, "");

						while (shadowFieldTokens.hasMoreTokens()) {
							final String shadowFieldString = shadowFieldTokens.nextToken();

							if (shadowFieldString.startsWith("") && shadowFieldString.endsWith("")) {
								// The parent descriptor is passed in so the new shadow descriptor
								// is tied to the field it shadows.
								final ShadowFieldDescriptor shadowFieldDescriptor = parseShadowField(fieldDescriptor,
										shadowFieldString.substring(1, shadowFieldString.length() - 1), "");
								fieldDescriptor.addShadowField(shadowFieldDescriptor);
							} else {
								throw new IndexConfigurationException(decodeString(11458, 11873) + shadowFieldString);
							}
						}
					} else {
						throw new IndexConfigurationException(decodeString(11485, -22660) + fieldDetail);
					}
				}
			} else {
				// The message carries only the offending token, which narrows down the bad
				// setting.
				throw new IndexConfigurationException(decodeString(11502, 18297) + fieldDetail);
			}
		}
		return fieldDescriptor;
	}

	/** the first attribute gives the shadow field name, the second its type,
	 * the remaining text holds the settings of the shadow field
	 */
	private ShadowFieldDescriptor parseShadowField(final FieldDescriptor fieldDescriptor, final String shadowFieldString,
			final String separator) throws IndexConfigurationException {
		// Reads the shadow field's name attribute and type attribute by searching for their
		// markers, and cuts each one out of the text. The text left over is parsed as ordinary
		// field settings. Each attribute must be followed by the separator, because the substring
		// ends at the next separator after the marker. If the name attribute, the type attribute,
		// or a known ShadowType is missing, parsing throws IndexConfigurationException.
		FieldDescriptor shadowDescr = null;
		ShadowType shadowType = null;
		String fieldName = null;
		int start;
		String shadowField = shadowFieldString.replace("", "");
		start = shadowField.indexOf(decodeString(11480, -25307));
		if (start >= 0) {
			final String nameAttribute = shadowField.substring(start, shadowField.indexOf(separator, start));
			// replace removes every occurrence of the attribute text, not just the first, so the
			// leftover settings never see it again.
			shadowField = shadowField.replace(nameAttribute, "");

			final StringTokenizer nameAttributeTk = new StringTokenizer(nameAttribute, "");
			// An attribute must split into exactly a key and a value; the key token is discarded
			// and only the value is kept.
			if (nameAttributeTk.countTokens() == 2) {
				nameAttributeTk.nextToken();
				fieldName = nameAttributeTk.nextToken();

				start = shadowField.indexOf(decodeString(11497, -1863));
				if (start >= 0) {
					final String typeAttribute = shadowField
							.substring(start, shadowField.indexOf(separator, start));
					shadowField = shadowField.replace(typeAttribute, "");

					final StringTokenizer typeAttributeTk = new StringTokenizer(typeAttribute, "");
					if (typeAttributeTk.countTokens() == 2) {
						typeAttributeTk.nextToken();
						// ShadowType.fromString returning null means the value names no known
						// type, which is rejected just below.
						shadowType = ShadowType.fromString(typeAttributeTk.nextToken());
						if (shadowType == null) {
							throw new IndexConfigurationException(decodeString(11500, 30542) + typeAttribute);
						}
					} else {
						throw new IndexConfigurationException(decodeString(11468, 32510) + typeAttribute);
					}
				} else {
					throw new IndexConfigurationException(decodeString(11490, 13369) + shadowField);
				}
			} else {
				throw new IndexConfigurationException(decodeString(11499, 8540) + nameAttribute);
			}
		} else {
			throw new IndexConfigurationException(decodeString(11479, 6500) + shadowField);
		}

		// The placeholder name is thrown away; only the parsed settings are copied into the shadow
		// descriptor.
		shadowDescr = parseFieldDescriptor(decodeString(11466, 16524), shadowField, separator);
		final ShadowFieldDescriptor shadowFieldDescriptor = createShadowField(shadowDescr, fieldDescriptor, fieldName);
		// The type is set after the settings are copied, because createShadowField copies only the
		// parsed settings, not the type.
		shadowFieldDescriptor.setType(shadowType);
		return shadowFieldDescriptor;
	}

	// creates a shadow field of fieldDescriptor, taking its settings from descr
	private ShadowFieldDescriptor createShadowField(final FieldDescriptor descr,
			final FieldDescriptor fieldDescriptor, final String shadowFieldDescriptorName)
			throws IndexConfigurationException {
		// Copies the analyzer, the indexing, sort and store types and the sortable flag from
		// descr. Any shadow fields parsed into descr are not carried over.
		final ShadowFieldDescriptor shadowFiedlDescriptor = new ShadowFieldDescriptor(fieldDescriptor,
				shadowFieldDescriptorName);
		// setting analyzer and others
		shadowFiedlDescriptor.setAnalyzer(descr.getAnalyzer());
		shadowFiedlDescriptor.setIndexingType(descr.getIndexingType());
		shadowFiedlDescriptor.setSortType(descr.getSortType());
		shadowFiedlDescriptor.setSortable(descr.isSortable());
		shadowFiedlDescriptor.setStoreType(descr.getStoreType());
		return shadowFiedlDescriptor;
	}

	@SuppressWarnings("rawtypes")
	private Analyzer createAnalyzer(final String analyzerDescriptor) throws IndexConfigurationException {
		Class[] parameterTypes = null;
		Constructor constructor = null;
		Object[] parameters = null;
		Object o = null;
		int firstPL = analyzerDescriptor.indexOf("");
		int firstPR = analyzerDescriptor.indexOf("");
		String analyzerClassName = null;
		try {
			// With no argument list, the analyzer constructor is looked up with a single parameter
			// of a class loaded by name, and receives the Lucene version.
			if (firstPL == -1) {
				// analyzer without arguments besides the Lucene version
				// setting up parameterTypes and parameters
				analyzerClassName = analyzerDescriptor;
				parameterTypes = new Class[1];
				parameterTypes[0] = Class.forName(decodeString(11465, -5762));
				parameters = new Object[1];
				parameters[0] = indexUtilities.getLuceneVersion();
			} else {

				// The right delimiter must be the descriptor's last character. A descriptor with
				// text after the list, or with no right delimiter at all, is rejected.
				if (!(firstPR == analyzerDescriptor.length() - 1)) {
					log.fatal(decodeString(11486, 15802) + analyzerDescriptor + "");
					throw new IndexConfigurationException(decodeString(11457, 1504) + analyzerDescriptor + "");
				}
				// analyzer with arguments: parse the argument string
				analyzerClassName = analyzerDescriptor.substring(0, firstPL);
				// The argument text lies strictly between the two delimiters; nested delimiters
				// are not supported, because only the first of each is used.
				final String args = analyzerDescriptor.substring(firstPL + 1, firstPR);

				final StringTokenizer argsStk = new StringTokenizer(args, "");
				// setting up parameterTypes and parameters

				// the Lucene version comes first, the parsed arguments follow
				parameterTypes = new Class[argsStk.countTokens() + 1];
				parameterTypes[0] = Class.forName(decodeString(11459, 23220));
				parameters = new Object[argsStk.countTokens() + 1];
				parameters[0] = indexUtilities.getLuceneVersion();
				int index = 1;
				while (argsStk.hasMoreElements()) {
					// Each argument splits on StringTokenizer's default whitespace into a class
					// name and a value. The value is built with that class's String constructor;
					// for example, "java.lang.Integer 5" gives an Integer from "5".
					final StringTokenizer argStk = new StringTokenizer(argsStk.nextToken());
					if (argStk.countTokens() == 2) {
						parameterTypes[index] = Class.forName(argStk.nextToken());
						// getConstructor matches exact parameter types, so the analyzer must
						// declare its constructor with exactly the argument classes given here,
						// not supertypes.
						constructor = parameterTypes[index].getConstructor(new Class[] { String.class });
						parameters[index] = constructor.newInstance(argStk.nextToken());
						index++;
					} else {
						log.fatal(decodeString(11471, -2096) + analyzerDescriptor + "");
						throw new IndexConfigurationException(decodeString(11494, -26774) + analyzerDescriptor + "");
					}
				}
			}
			// creating the analyzer
			final Class analyzerClass = Class.forName(analyzerClassName);
			log.info(decodeString(11501, 17286) + analyzerClassName);
			// Two specific class names skip any parsed arguments. The first is built with its
			// no-argument constructor, and the second with the Lucene version only.
			if (analyzerClassName.compareTo(decodeString(11472, -29450)) == 0) {
				// analyzer with a no-argument constructor
				constructor = analyzerClass.getConstructor(new Class[0]);
				o = constructor.newInstance(new Object[0]);
			} else if (analyzerClassName.compareTo(decodeString(11476, -12209)) == 0) {
				parameterTypes = new Class[1];
				parameterTypes[0] = Class.forName(decodeString(11459, 23220));
				parameters = new Object[1];
				parameters[0] = indexUtilities.getLuceneVersion();
				constructor = analyzerClass.getConstructor(parameterTypes);
				o = constructor.newInstance(parameters);
			} else {
				// analyzer taking the Lucene version and the parsed arguments
				constructor = analyzerClass.getConstructor(parameterTypes);
				o = constructor.newInstance(parameters);
			}
		} catch (final ClassNotFoundException ex) {
			// Each reflection failure is logged as fatal and rethrown carrying only the descriptor
			// text. The original exception appears in the log but is not attached as a cause.
			log.fatal(decodeString(11481, 19763), ex);
			throw new IndexConfigurationException(decodeString(11463, -1553) + analyzerDescriptor + "");
		} catch (final InstantiationException ex) {
			log.fatal(decodeString(11477, -16103), ex);
			throw new IndexConfigurationException(decodeString(11469, 4051) + analyzerDescriptor + "");
		} catch (final IllegalAccessException ex) {
			log.fatal(decodeString(11484, -25174), ex);
			throw new IndexConfigurationException(decodeString(11482, -1967) + analyzerDescriptor + "");
		} catch (final NoSuchMethodException ex) {
			log.fatal(decodeString(11473, 26901), ex);
			throw new IndexConfigurationException(decodeString(11456, -18925) + analyzerDescriptor + "");
		} catch (final InvocationTargetException ex) {
			log.fatal(decodeString(11489, -26250), ex);
			throw new IndexConfigurationException(decodeString(11464, -662) + analyzerDescriptor + "");
		}
		// A loaded class that is not an Analyzer passes every step above and fails only at this
		// cast with ClassCastException, which is not converted.
		return (Analyzer) o;
	}

	/**
	 * Returns one name, or, for text with wrapping characters at both ends, the tokens found
	 * between them.
	 */
	private List<String> parseFieldNames(final String fieldName) {
		final List<String> fieldNameList = new ArrayList<String>();
		// a bracketed entry lists several field names
		if (fieldName.startsWith("") && fieldName.endsWith("")) {
			// Strips exactly the first and last character before splitting.
			final StringTokenizer stk = new StringTokenizer(fieldName.substring(1, fieldName.length() - 1), "");
			while (stk.hasMoreTokens()) {
				fieldNameList.add(stk.nextToken());
			}
		} else {
			fieldNameList.add(fieldName);
		}
		return fieldNameList;
	}

	// GETTERS/SETTTERS

	public void setFieldDescriptors(final Map<String, FieldDescriptor> fieldDescriptors) {
		// Replaces the map reference itself, so later parses add to the supplied map.
		this.fieldDescriptors = fieldDescriptors;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		final StringBuilder strBuilder = new StringBuilder();
		// Prints the name, then one line per descriptor in the map's iteration order; a null name
		// is printed as the text "null".
		strBuilder.append(this.name).append(decodeString(11487, -15508)).append("\n");

		for (final FieldDescriptor fieldDescriptor : this.fieldDescriptors.values()) {
			strBuilder.append(fieldDescriptor.toString()).append("\n");
		}
		return strBuilder.toString();
	}

	public boolean getDoesLocation() {
		return this.doesLocation;
	}

	public void setDoesLocation(final boolean doesLocation) {
		this.doesLocation = doesLocation;
	}

	public IndexUtilities getIndexUtilities() {
		return this.indexUtilities;
	}

	public void setIndexUtilities(final IndexUtilities indexUtilities) {
		this.indexUtilities = indexUtilities;
	}


	public String getFieldDescriptorsStr() {
		return this.fieldDescriptorsStr;
	}

	public void setFieldDescriptorsStr(final String fieldDescriptorsStr) throws IndexConfigurationException {
		// Only stores the text; initIt must be called afterwards to parse it. The declared
		// exception is never thrown here.
		this.fieldDescriptorsStr = fieldDescriptorsStr;

	}
	/**
	 * Static, so it is shared by every instance; the static initialiser sets it to 0.
	 */
	private static int flag;

	public static void setFlag(int anInt) {
		flag = anInt;
	}

	public static int getFlag() {
		return flag;
	}

	public static int flagCode() {
		// Returns 83 while flag is 0 and 0 for any other value.
		return getFlag() == 0 ? 83 : 0;
	}
	/**
	 * Filled once by the static initialiser with 45 masked entries, indexed by the slot that
	 * decodeString computes.
	 */
	private static final String[] encodedStrings;
	/**
	 * A lazily filled cache with the same 45 slots; a slot stays null until decodeString first
	 * asks for it.
	 */
	private static final String[] decodedStrings;

	static {
		// Unpacks two blocks of packed text into strings. Each chunk is preceded by one character
		// that gives its length, and each chunk is unmasked with its block's key before it is
		// interned.
		final String[] strings = new String[45];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = ' ';
		int pos = -1;
		setFlag(0);
		// The first block uses key 120; the second block switches to key 77.
		int key = 120;
		boolean lastBlock = false;
		// the packed data holds length-prefixed chunks, each masked with the key of its block
		while (true) {
			pos++;
			// pos points at the length character, so it is advanced by one to take the chunk that
			// starts right after it.
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven fixed values by position within the chunk,
				// starting again at every chunk.
				switch (j % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 122;
					break;
				}
				// Each character is XORed with key ^ mask. For example, position 0 of the first
				// block uses 120 ^ 15 = 119.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			// If data remains, the character at pos is the next chunk's length, and the loop takes
			// that chunk.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// After the second block runs out, the loop ends; only one block switch ever happens.
			if (lastBlock) {
				break;
			}
			// Resets the position and loads the second block's text, starting chunk length 27, and
			// key; lastBlock makes its end stop the loop.
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001b';
			pos = -1;
			key = 77;
			lastBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[45];
	}

	/**
	 * Returns the message for key n, decoding it at most once. The slot is n ^ 0x2cca kept to 16
	 * bits; for example, 11478 gives slot 28. baseValue supplies the two starting keys, so the
	 * same slot must always be called with the same baseValue to give the same text.
	 */
	private static String decodeString(final int n, final int baseValue) {
		final int k = (n ^ 0x2cca) & 0xffff;
		// A cached slot is returned directly; decoding is done only on the first request for that
		// slot.
		if (IndexSchemaConfigurer.decodedStrings[k] == null) {
			final char[] chars = IndexSchemaConfigurer.encodedStrings[k].toCharArray();
			int seed;
			// A fixed table picks the seed from the low byte of the entry's first character.
			switch (chars[0] & 0xff) {
			case 0: seed = 122; break;
			case 1: seed = 45; break;
			case 2: seed = 229; break;
			case 3: seed = 170; break;
			case 4: seed = 206; break;
			case 5: seed = 165; break;
			case 6: seed = 195; break;
			case 7: seed = 104; break;
			case 8: seed = 13; break;
			case 9: seed = 16; break;
			case 10: seed = 232; break;
			case 11: seed = 12; break;
			case 12: seed = 151; break;
			case 13: seed = 230; break;
			case 14: seed = 204; break;
			case 15: seed = 55; break;
			case 16: seed = 22; break;
			case 17: seed = 38; break;
			case 18: seed = 182; break;
			case 19: seed = 54; break;
			case 20: seed = 254; break;
			case 21: seed = 99; break;
			case 22: seed = 215; break;
			case 23: seed = 160; break;
			case 24: seed = 114; break;
			case 25: seed = 78; break;
			case 26: seed = 9; break;
			case 27: seed = 94; break;
			case 28: seed = 30; break;
			case 29: seed = 252; break;
			case 30: seed = 191; break;
			case 31: seed = 207; break;
			case 32: seed = 149; break;
			case 33: seed = 52; break;
			case 34: seed = 235; break;
			case 35: seed = 179; break;
			case 36: seed = 48; break;
			case 37: seed = 135; break;
			case 38: seed = 100; break;
			case 39: seed = 102; break;
			case 40: seed = 163; break;
			case 41: seed = 80; break;
			case 42: seed = 199; break;
			case 43: seed = 68; break;
			case 44: seed = 176; break;
			case 45: seed = 212; break;
			case 46: seed = 51; break;
			case 47: seed = 59; break;
			case 48: seed = 3; break;
			case 49: seed = 224; break;
			case 50: seed = 47; break;
			case 51: seed = 222; break;
			case 52: seed = 116; break;
			case 53: seed = 184; break;
			case 54: seed = 75; break;
			case 55: seed = 145; break;
			case 56: seed = 136; break;
			case 57: seed = 241; break;
			case 58: seed = 169; break;
			case 59: seed = 198; break;
			case 60: seed = 89; break;
			case 61: seed = 238; break;
			case 62: seed = 217; break;
			case 63: seed = 33; break;
			case 64: seed = 40; break;
			case 65: seed = 205; break;
			case 66: seed = 0; break;
			case 67: seed = 57; break;
			case 68: seed = 96; break;
			case 69: seed = 174; break;
			case 70: seed = 253; break;
			case 71: seed = 157; break;
			case 72: seed = 64; break;
			case 73: seed = 249; break;
			case 74: seed = 27; break;
			case 75: seed = 41; break;
			case 76: seed = 101; break;
			case 77: seed = 117; break;
			case 78: seed = 34; break;
			case 79: seed = 240; break;
			case 80: seed = 32; break;
			case 81: seed = 39; break;
			case 82: seed = 236; break;
			case 83: seed = 144; break;
			case 84: seed = 71; break;
			case 85: seed = 152; break;
			case 86: seed = 123; break;
			case 87: seed = 200; break;
			case 88: seed = 239; break;
			case 89: seed = 188; break;
			case 90: seed = 26; break;
			case 91: seed = 76; break;
			case 92: seed = 73; break;
			case 93: seed = 86; break;
			case 94: seed = 168; break;
			case 95: seed = 65; break;
			case 96: seed = 143; break;
			case 97: seed = 210; break;
			case 98: seed = 88; break;
			case 99: seed = 209; break;
			case 100: seed = 159; break;
			case 101: seed = 161; break;
			case 102: seed = 156; break;
			case 103: seed = 246; break;
			case 104: seed = 110; break;
			case 105: seed = 227; break;
			case 106: seed = 225; break;
			case 107: seed = 242; break;
			case 108: seed = 84; break;
			case 109: seed = 237; break;
			case 110: seed = 126; break;
			case 111: seed = 5; break;
			case 112: seed = 250; break;
			case 113: seed = 28; break;
			case 114: seed = 1; break;
			case 115: seed = 106; break;
			case 116: seed = 24; break;
			case 117: seed = 119; break;
			case 118: seed = 36; break;
			case 119: seed = 190; break;
			case 120: seed = 8; break;
			case 121: seed = 216; break;
			case 122: seed = 147; break;
			case 123: seed = 138; break;
			case 124: seed = 111; break;
			case 125: seed = 172; break;
			case 126: seed = 185; break;
			case 127: seed = 228; break;
			case 128: seed = 234; break;
			case 129: seed = 95; break;
			case 130: seed = 244; break;
			case 131: seed = 69; break;
			case 132: seed = 37; break;
			case 133: seed = 31; break;
			case 134: seed = 213; break;
			case 135: seed = 50; break;
			case 136: seed = 171; break;
			case 137: seed = 134; break;
			case 138: seed = 44; break;
			case 139: seed = 131; break;
			case 140: seed = 87; break;
			case 141: seed = 2; break;
			case 142: seed = 23; break;
			case 143: seed = 173; break;
			case 144: seed = 197; break;
			case 145: seed = 214; break;
			case 146: seed = 92; break;
			case 147: seed = 58; break;
			case 148: seed = 203; break;
			case 149: seed = 247; break;
			case 150: seed = 49; break;
			case 151: seed = 112; break;
			case 152: seed = 153; break;
			case 153: seed = 107; break;
			case 154: seed = 130; break;
			case 155: seed = 189; break;
			case 156: seed = 90; break;
			case 157: seed = 113; break;
			case 158: seed = 194; break;
			case 159: seed = 62; break;
			case 160: seed = 177; break;
			case 161: seed = 7; break;
			case 162: seed = 53; break;
			case 163: seed = 255; break;
			case 164: seed = 141; break;
			case 165: seed = 72; break;
			case 166: seed = 105; break;
			case 167: seed = 46; break;
			case 168: seed = 248; break;
			case 169: seed = 154; break;
			case 170: seed = 142; break;
			case 171: seed = 4; break;
			case 172: seed = 79; break;
			case 173: seed = 19; break;
			case 174: seed = 125; break;
			case 175: seed = 221; break;
			case 176: seed = 201; break;
			case 177: seed = 121; break;
			case 178: seed = 164; break;
			case 179: seed = 67; break;
			case 180: seed = 211; break;
			case 181: seed = 85; break;
			case 182: seed = 128; break;
			case 183: seed = 115; break;
			case 184: seed = 35; break;
			case 185: seed = 43; break;
			case 186: seed = 196; break;
			case 187: seed = 150; break;
			case 188: seed = 178; break;
			case 189: seed = 21; break;
			case 190: seed = 223; break;
			case 191: seed = 192; break;
			case 192: seed = 74; break;
			case 193: seed = 109; break;
			case 194: seed = 146; break;
			case 195: seed = 25; break;
			case 196: seed = 148; break;
			case 197: seed = 6; break;
			case 198: seed = 93; break;
			case 199: seed = 10; break;
			case 200: seed = 42; break;
			case 201: seed = 180; break;
			case 202: seed = 17; break;
			case 203: seed = 183; break;
			case 204: seed = 61; break;
			case 205: seed = 11; break;
			case 206: seed = 162; break;
			case 207: seed = 120; break;
			case 208: seed = 158; break;
			case 209: seed = 14; break;
			case 210: seed = 193; break;
			case 211: seed = 91; break;
			case 212: seed = 186; break;
			case 213: seed = 218; break;
			case 214: seed = 108; break;
			case 215: seed = 15; break;
			case 216: seed = 187; break;
			case 217: seed = 155; break;
			case 218: seed = 132; break;
			case 219: seed = 66; break;
			case 220: seed = 56; break;
			case 221: seed = 202; break;
			case 222: seed = 137; break;
			case 223: seed = 124; break;
			case 224: seed = 139; break;
			case 225: seed = 175; break;
			case 226: seed = 181; break;
			case 227: seed = 82; break;
			case 228: seed = 166; break;
			case 229: seed = 251; break;
			case 230: seed = 118; break;
			case 231: seed = 18; break;
			case 232: seed = 98; break;
			case 233: seed = 226; break;
			case 234: seed = 133; break;
			case 235: seed = 60; break;
			case 236: seed = 129; break;
			case 237: seed = 243; break;
			case 238: seed = 167; break;
			case 239: seed = 81; break;
			case 240: seed = 233; break;
			case 241: seed = 97; break;
			case 242: seed = 245; break;
			case 243: seed = 140; break;
			case 244: seed = 208; break;
			case 245: seed = 231; break;
			case 246: seed = 70; break;
			case 247: seed = 77; break;
			case 248: seed = 20; break;
			case 249: seed = 29; break;
			case 250: seed = 219; break;
			case 251: seed = 127; break;
			case 252: seed = 63; break;
			case 253: seed = 220; break;
			case 254: seed = 103; break;
			default: seed = 83; break;
			}
			// even positions use the low byte of baseValue, odd positions the high byte
			int evenKey = (baseValue & 0xff) - seed;
			if (evenKey < 0) {
				evenKey += 256;
			}
			// Odd positions start from the high byte of baseValue's low 16 bits. For -29028 that
			// byte is 142, and it is wrapped the same way.
			int oddKey = ((baseValue & 0xffff) >>> 8) - seed;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					// The key for the next even position comes from rotating the current key right
					// by 3 within 8 bits and XORing it with the character just decoded. Each
					// character therefore depends on all earlier characters of the same parity.
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			// Interning and storing the result lets later calls with the same n return it without
			// decoding again.
			IndexSchemaConfigurer.decodedStrings[k] = new String(chars).intern();
		}
		return IndexSchemaConfigurer.decodedStrings[k];
	}
}
