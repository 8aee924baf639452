package com.esri.arcgis.webgis.component.service.impl;

import com.esri.arcgis.portal.util.Cryptographer;
import com.esri.arcgis.webgis.BackupRestoreMode;
import com.esri.arcgis.webgis.Messages;
import com.esri.arcgis.webgis.WebGISException;
import com.esri.arcgis.webgis.component.Portal;
import com.esri.arcgis.webgis.util.HttpUtil;
import com.esri.arcgis.webgis.util.ValidationUtil;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortalDRService extends WebGISComponentDRService {

    private static final String urlParamKey;
    private static final String tokenParamKey;
    private static final Logger logger;
    private static final Cryptographer cryptographer;
    private final String backupBucket;
    private final String backupS3Region;
    private final String blobUrl;
    private final JSONObject blobConnectionJson;
    private final Portal.PortalProvider portalProvider;
    private final Portal portal;

    public PortalDRService(Portal webGISComponent) throws Exception {
        super(webGISComponent);
        this.backupBucket = webGISComponent.getBackupBucket();
        this.backupS3Region = webGISComponent.getPortalBackupS3Region();
        this.blobUrl = webGISComponent.getPortalBlobUrl();
        this.blobConnectionJson = webGISComponent.getPortalBlobConnectionJSON();
        this.portalProvider = webGISComponent.getPortalProvider();
        this.portal = webGISComponent;
    }

    @Override
    public JSONObject exportSite() throws Exception {
        String backupFileName = null;
        long backupSize = 0L;
        String adminUrl = this.getAdminUrl();
        String publicUrl = this.getPublicUrl();
        String productName = this.getProductName();
        String backupLocation = this.getBackupLocation();
        BackupRestoreMode backupRestoreMode = this.getBackupRestoreMode();
        JSONObject result = new JSONObject();
        boolean verbose = WebGISComponentDRService.verbose;
        result.put(decodeString(8641, -8868), decodeString(8659, 14572));
        try {
            if (StringUtils.isEmpty(adminUrl)) {
                throw new WebGISException(Messages.URL_EMPTY.getMessage(productName));
            }
            result.put(decodeString(8702, -30510), adminUrl);
            if (this.portalProvider == Portal.PortalProvider.AmazonS3) {
                if (StringUtils.isEmpty(this.backupBucket)) {
                    throw new WebGISException(Messages.PORTAL_BACKUP_S3_SETTING_EMPTY.getMessage(decodeString(8661, 13835)));
                }
                if (StringUtils.isEmpty(this.backupS3Region)) {
                    throw new WebGISException(Messages.PORTAL_BACKUP_S3_SETTING_EMPTY.getMessage(decodeString(8697, -4583)));
                }
            }
            if (this.portalProvider == Portal.PortalProvider.AzureBlob) {
                if (this.blobConnectionJson == null || this.blobConnectionJson.length() == 0) {
                    throw new WebGISException(Messages.PORTAL_BACKUP_AZURE_BLOB_SETTING_EMPTY.getMessage(decodeString(8692, 9101)));
                }
                if (StringUtils.isEmpty(this.blobUrl)) {
                    throw new WebGISException(Messages.PORTAL_BACKUP_AZURE_BLOB_SETTING_EMPTY.getMessage(decodeString(8651, -29258)));
                }
            }
            if (StringUtils.isEmpty(backupLocation)) {
                throw new WebGISException(Messages.FOLDER_EMPTY.getMessage());
            }
            ValidationUtil.validateDirectory(backupLocation);
            long deadline = System.currentTimeMillis() + 60000;
            if (!HttpUtil.isURLAvailable(adminUrl, deadline)) {
                throw new WebGISException(Messages.NOT_RUN.getMessage(productName, adminUrl));
            }
            if (!StringUtils.isEmpty(adminUrl)) {
                String wholeUrl = adminUrl;
                String token = this.portal.generateToken(wholeUrl);
                if (StringUtils.isEmpty(token)) {
                    throw new WebGISException(Messages.TOKEN_EMPTY.getMessage(productName));
                }
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put(decodeString(8647, -10818), wholeUrl);
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("", decodeString(8671, -24063));
                httpParams.put(decodeString(8667, -42), backupLocation);
                httpParams.put(decodeString(8640, -9600), decodeString(8656, -1728));
                if (backupRestoreMode != null) {
                    httpParams.put(decodeString(8646, -20197), backupRestoreMode.name());
                }
                if (this.portalProvider == Portal.PortalProvider.AmazonS3) {
                    httpParams.put(decodeString(8668, 12689), this.backupBucket);
                    httpParams.put(decodeString(8660, 18897), this.backupS3Region);
                }
                if (this.portalProvider == Portal.PortalProvider.AzureBlob) {
                    if (this.blobConnectionJson != null && this.blobConnectionJson.length() > 0) {
                        String apiConnectionStr = this.blobConnectionJson.optString(decodeString(8666, -370));
                        if (StringUtils.isEmpty(apiConnectionStr)) {
                            throw new WebGISException(Messages.PORTAL_BACKUP_AZURE_BLOB_SETTING_EMPTY.getMessage(decodeString(8691, 6030)));
                        }
                        boolean isTokenEncrypted = this.blobConnectionJson.optBoolean(decodeString(8700, 3024));
                        if (!StringUtils.isEmpty(apiConnectionStr) && isTokenEncrypted) {
                            this.blobConnectionJson.put(decodeString(8691, 6030), cryptographer.decrypt(apiConnectionStr));
                            this.blobConnectionJson.put(decodeString(8670, 31462), false);
                        }
                    }
                    httpParams.put(decodeString(8688, -26391), this.blobConnectionJson.toString());
                    httpParams.put(decodeString(8648, -2693), this.blobUrl);
                }
                String restApiUrl = adminUrl + decodeString(8655, 31951) + token;
                JSONObject jsonResponse = HttpUtil.httpPost(restApiUrl, httpParams, headerParams);
                if (jsonResponse == null) {
                    throw new WebGISException(Messages.NO_RESPONSE.getMessage(adminUrl + decodeString(8658, -21806)));
                }
                if (jsonResponse.has(decodeString(8641, -8868))) {
                    String type = jsonResponse.getString(decodeString(8641, -8868));
                    if (type.equals(decodeString(8642, 27138)) || type.equals(decodeString(8645, -8058))) {
                        if (jsonResponse.has(decodeString(8667, -42))) {
                            backupFileName = jsonResponse.optString(decodeString(8667, -42));
                        }
                        if (jsonResponse.has(decodeString(8657, 20963))) {
                            backupSize = jsonResponse.optLong(decodeString(8703, -17899));
                        }
                        if (StringUtils.isEmpty(backupFileName)) {
                            result.put(decodeString(8641, -8868), decodeString(8659, 14572));
                            System.out.println(Messages.BACKUP_FILE_NOT_ACCESS.getMessage(productName, backupLocation));
                            result.put(decodeString(8663, 13403), Messages.BACKUP_FILE_NOT_ACCESS.getMessage(productName, backupLocation));
                        }
                        // without a backup file name the response is reported as a failure below
                        if (StringUtils.isNotEmpty(backupFileName)) {
                            System.out.println(Messages.BACKUP_SUCCESS.getMessage(productName, publicUrl, backupFileName));
                            logger.info(Messages.BACKUP_SUCCESS.getMessage(productName, publicUrl, backupFileName));
                            JSONArray errors = jsonResponse.optJSONArray(decodeString(8665, -13640));
                            if (errors != null && errors.length() > 0) {
                                for (int i = 0; i < errors.length(); ++i) {
                                    String error = errors.optString(i);
                                    if (StringUtils.isNotEmpty(error)) {
                                        System.out.println(error);
                                        if (type.equals(decodeString(8645, -8058))) {
                                            logger.warn(error);
                                            if (verbose) {
                                                logger.info(error);
                                            }
                                        } else {
                                            logger.info(error);
                                        }
                                    }
                                    if (verbose) {
                                        break;
                                    }
                                }
                            }
                            System.out.println();
                            result.put(decodeString(8641, -8868), decodeString(8642, 27138));
                            result.put(decodeString(8667, -42), backupFileName);
                            if (backupSize > 0L) {
                                result.put(decodeString(8703, -17899), backupSize);
                            }
                            return result;
                        }
                    }
                } else {
                    result.put(decodeString(8663, 13403), jsonResponse.toString());
                }
                System.out.println(Messages.BACKUP_FAIL.getMessage(productName, publicUrl));
                logger.error(Messages.BACKUP_FAIL.getMessage(productName, publicUrl));
                System.out.println(jsonResponse.toString());
                logger.error(jsonResponse.toString());
                System.out.println();
            }
        } catch (Exception ex) {
            System.out.println(Messages.BACKUP_FAIL.getMessage(productName, publicUrl));
            System.out.println(ex.getLocalizedMessage());
            System.out.println();
            result.put(decodeString(8663, 13403), Messages.BACKUP_FAIL.getMessage(productName, publicUrl) + " " + ex.getLocalizedMessage());
        }
        if (WebGISException.errorCount != 0) {
            WebGISComponentDRService.verbose = !verbose;
        }
        return result;
    }

    @Override
    public JSONObject importSite() throws Exception {
        String adminUrl = this.getAdminUrl();
        String publicUrl = this.getPublicUrl();
        boolean verbose = WebGISComponentDRService.verbose;
        String productName = this.getProductName();
        String backupLocation = this.getBackupLocation();
        BackupRestoreMode backupRestoreMode = this.getBackupRestoreMode();
        JSONObject result = new JSONObject();
        result.put(decodeString(8701, -14230), decodeString(8664, -20271));
        try {
            if (StringUtils.isEmpty(adminUrl)) {
                throw new WebGISException(Messages.URL_EMPTY.getMessage(productName));
            }
            result.put(decodeString(8689, 2756), adminUrl);
            if (StringUtils.isEmpty(backupLocation)) {
                throw new WebGISException(Messages.FILE_EMPTY.getMessage());
            }
            ValidationUtil.validateFile(backupLocation);
            long deadline = System.currentTimeMillis() + 60000;
            if (!HttpUtil.isURLAvailable(adminUrl, deadline)) {
                throw new WebGISException(Messages.NOT_RUN.getMessage(productName, adminUrl));
            }
            if (!StringUtils.isEmpty(adminUrl)) {
                String wholeUrl = adminUrl;
                String token = this.portal.generateToken(wholeUrl);
                if (StringUtils.isEmpty(token)) {
                    throw new WebGISException(Messages.TOKEN_EMPTY.getMessage(productName));
                }
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put(decodeString(8652, -26609), wholeUrl);
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("", decodeString(8693, -29466));
                httpParams.put(decodeString(8669, 31901), backupLocation);
                httpParams.put(decodeString(8694, -19052), decodeString(8643, 5546));
                if (backupRestoreMode != null) {
                    httpParams.put(decodeString(8695, 28870), backupRestoreMode.name());
                }
                String restApiUrl = adminUrl + decodeString(8690, 15677) + token;
                JSONObject jsonResponse = HttpUtil.httpPost(restApiUrl, httpParams, headerParams);
                if (jsonResponse == null) {
                    throw new WebGISException(Messages.NO_RESPONSE.getMessage(adminUrl + decodeString(8696, -30693)));
                }
                if (jsonResponse.has(decodeString(8641, -8868))) {
                    String type = jsonResponse.getString(decodeString(8641, -8868));
                    if (type.equals(decodeString(8653, 32606)) || type.equals(decodeString(8650, 25708))) {
                        System.out.println(Messages.RESTORE_SUCCESS.getMessage(productName, publicUrl, backupLocation));
                        logger.info(Messages.RESTORE_SUCCESS.getMessage(productName, publicUrl, backupLocation));
                        JSONArray errors = jsonResponse.optJSONArray(decodeString(8654, 31225));
                        if (errors != null && errors.length() > 0) {
                            for (int i = 0; i < errors.length(); ++i) {
                                String error = errors.optString(i);
                                if (StringUtils.isNotEmpty(error)) {
                                    System.out.println(error);
                                    if (type.equals(decodeString(8645, -8058))) {
                                        logger.warn(error);
                                        if (verbose) {
                                            ++WebGISException.errorCount;
                                            logger.info(error);
                                        }
                                    } else {
                                        logger.info(error);
                                    }
                                }
                                if (verbose) {
                                    break;
                                }
                            }
                        }
                        System.out.println();
                        result.put(decodeString(8641, -8868), decodeString(8642, 27138));
                        return result;
                    }
                }
                result.put(decodeString(8649, -25761), jsonResponse.toString());
                System.out.println(Messages.RESTORE_FAIL.getMessage(productName, publicUrl, backupLocation));
                logger.error(Messages.RESTORE_FAIL.getMessage(productName, publicUrl, backupLocation));
                System.out.println(jsonResponse.toString());
                logger.error(jsonResponse.toString());
                System.out.println();
            }
        } catch (Exception ex) {
            System.out.println(Messages.RESTORE_FAIL.getMessage(productName, publicUrl, backupLocation));
            System.out.println(ex.getLocalizedMessage());
            System.out.println();
            result.put(decodeString(8663, 13403), Messages.RESTORE_FAIL.getMessage(productName, publicUrl, backupLocation) + " " + ex.getLocalizedMessage());
        }
        return result;
    }


    private static final String[] encodedStrings;

    private static String decodeString(int id, int seed) {
        int index = (id ^ 0x21d4) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            switch (chars[0] & 0xff) {
                case 0: key = 32; break;
                case 1: key = 57; break;
                case 2: key = 21; break;
                case 3: key = 130; break;
                case 4: key = 201; break;
                case 5: key = 171; break;
                case 6: key = 184; break;
                case 7: key = 214; break;
                case 8: key = 6; break;
                case 9: key = 242; break;
                case 10: key = 129; break;
                case 11: key = 154; break;
                case 12: key = 25; break;
                case 13: key = 4; break;
                case 14: key = 159; break;
                case 15: key = 216; break;
                case 16: key = 145; break;
                case 17: key = 110; break;
                case 18: key = 233; break;
                case 19: key = 71; break;
                case 20: key = 67; break;
                case 21: key = 250; break;
                case 22: key = 5; break;
                case 23: key = 116; break;
                case 24: key = 239; break;
                case 25: key = 0; break;
                case 26: key = 164; break;
                case 27: key = 85; break;
                case 28: key = 69; break;
                case 29: key = 231; break;
                case 30: key = 77; break;
                case 31: key = 91; break;
                case 32: key = 131; break;
                case 33: key = 162; break;
                case 34: key = 181; break;
                case 35: key = 175; break;
                case 36: key = 70; break;
                case 37: key = 39; break;
                case 38: key = 34; break;
                case 39: key = 49; break;
                case 40: key = 211; break;
                case 41: key = 247; break;
                case 42: key = 66; break;
                case 43: key = 225; break;
                case 44: key = 44; break;
                case 45: key = 75; break;
                case 46: key = 143; break;
                case 47: key = 82; break;
                case 48: key = 203; break;
                case 49: key = 235; break;
                case 50: key = 148; break;
                case 51: key = 78; break;
                case 52: key = 180; break;
                case 53: key = 28; break;
                case 54: key = 226; break;
                case 55: key = 46; break;
                case 56: key = 186; break;
                case 57: key = 26; break;
                case 58: key = 65; break;
                case 59: key = 16; break;
                case 60: key = 97; break;
                case 61: key = 55; break;
                case 62: key = 137; break;
                case 63: key = 252; break;
                case 64: key = 140; break;
                case 65: key = 169; break;
                case 66: key = 217; break;
                case 67: key = 183; break;
                case 68: key = 2; break;
                case 69: key = 106; break;
                case 70: key = 219; break;
                case 71: key = 190; break;
                case 72: key = 42; break;
                case 73: key = 111; break;
                case 74: key = 161; break;
                case 75: key = 142; break;
                case 76: key = 31; break;
                case 77: key = 158; break;
                case 78: key = 88; break;
                case 79: key = 199; break;
                case 80: key = 37; break;
                case 81: key = 178; break;
                case 82: key = 165; break;
                case 83: key = 188; break;
                case 84: key = 48; break;
                case 85: key = 246; break;
                case 86: key = 118; break;
                case 87: key = 60; break;
                case 88: key = 174; break;
                case 89: key = 212; break;
                case 90: key = 251; break;
                case 91: key = 208; break;
                case 92: key = 126; break;
                case 93: key = 93; break;
                case 94: key = 245; break;
                case 95: key = 195; break;
                case 96: key = 147; break;
                case 97: key = 157; break;
                case 98: key = 156; break;
                case 99: key = 155; break;
                case 100: key = 134; break;
                case 101: key = 194; break;
                case 102: key = 62; break;
                case 103: key = 74; break;
                case 104: key = 179; break;
                case 105: key = 153; break;
                case 106: key = 206; break;
                case 107: key = 108; break;
                case 108: key = 136; break;
                case 109: key = 187; break;
                case 110: key = 38; break;
                case 111: key = 205; break;
                case 112: key = 47; break;
                case 113: key = 224; break;
                case 114: key = 117; break;
                case 115: key = 51; break;
                case 116: key = 163; break;
                case 117: key = 109; break;
                case 118: key = 189; break;
                case 119: key = 192; break;
                case 120: key = 80; break;
                case 121: key = 10; break;
                case 122: key = 43; break;
                case 123: key = 248; break;
                case 124: key = 213; break;
                case 125: key = 253; break;
                case 126: key = 150; break;
                case 127: key = 59; break;
                case 128: key = 230; break;
                case 129: key = 92; break;
                case 130: key = 53; break;
                case 131: key = 135; break;
                case 132: key = 133; break;
                case 133: key = 33; break;
                case 134: key = 14; break;
                case 135: key = 20; break;
                case 136: key = 113; break;
                case 137: key = 254; break;
                case 138: key = 207; break;
                case 139: key = 119; break;
                case 140: key = 79; break;
                case 141: key = 176; break;
                case 142: key = 139; break;
                case 143: key = 24; break;
                case 144: key = 87; break;
                case 145: key = 127; break;
                case 146: key = 236; break;
                case 147: key = 167; break;
                case 148: key = 244; break;
                case 149: key = 182; break;
                case 150: key = 81; break;
                case 151: key = 210; break;
                case 152: key = 99; break;
                case 153: key = 209; break;
                case 154: key = 35; break;
                case 155: key = 227; break;
                case 156: key = 73; break;
                case 157: key = 241; break;
                case 158: key = 98; break;
                case 159: key = 221; break;
                case 160: key = 100; break;
                case 161: key = 243; break;
                case 162: key = 18; break;
                case 163: key = 101; break;
                case 164: key = 122; break;
                case 165: key = 232; break;
                case 166: key = 177; break;
                case 167: key = 103; break;
                case 168: key = 68; break;
                case 169: key = 144; break;
                case 170: key = 9; break;
                case 171: key = 36; break;
                case 172: key = 89; break;
                case 173: key = 96; break;
                case 174: key = 218; break;
                case 175: key = 128; break;
                case 176: key = 168; break;
                case 177: key = 132; break;
                case 178: key = 50; break;
                case 179: key = 173; break;
                case 180: key = 151; break;
                case 181: key = 115; break;
                case 182: key = 40; break;
                case 183: key = 7; break;
                case 184: key = 76; break;
                case 185: key = 56; break;
                case 186: key = 61; break;
                case 187: key = 198; break;
                case 188: key = 41; break;
                case 189: key = 223; break;
                case 190: key = 13; break;
                case 191: key = 95; break;
                case 192: key = 72; break;
                case 193: key = 229; break;
                case 194: key = 234; break;
                case 195: key = 90; break;
                case 196: key = 185; break;
                case 197: key = 29; break;
                case 198: key = 196; break;
                case 199: key = 114; break;
                case 200: key = 141; break;
                case 201: key = 200; break;
                case 202: key = 1; break;
                case 203: key = 17; break;
                case 204: key = 84; break;
                case 205: key = 125; break;
                case 206: key = 30; break;
                case 207: key = 23; break;
                case 208: key = 170; break;
                case 209: key = 240; break;
                case 210: key = 58; break;
                case 211: key = 94; break;
                case 212: key = 123; break;
                case 213: key = 197; break;
                case 214: key = 8; break;
                case 215: key = 11; break;
                case 216: key = 64; break;
                case 217: key = 138; break;
                case 218: key = 54; break;
                case 219: key = 102; break;
                case 220: key = 204; break;
                case 221: key = 249; break;
                case 222: key = 172; break;
                case 223: key = 112; break;
                case 224: key = 45; break;
                case 225: key = 104; break;
                case 226: key = 83; break;
                case 227: key = 3; break;
                case 228: key = 166; break;
                case 229: key = 202; break;
                case 230: key = 228; break;
                case 231: key = 215; break;
                case 232: key = 146; break;
                case 233: key = 27; break;
                case 234: key = 12; break;
                case 235: key = 191; break;
                case 236: key = 121; break;
                case 237: key = 105; break;
                case 238: key = 220; break;
                case 239: key = 124; break;
                case 240: key = 222; break;
                case 241: key = 15; break;
                case 242: key = 255; break;
                case 243: key = 152; break;
                case 244: key = 86; break;
                case 245: key = 160; break;
                case 246: key = 120; break;
                case 247: key = 193; break;
                case 248: key = 238; break;
                case 249: key = 107; break;
                case 250: key = 237; break;
                case 251: key = 149; break;
                case 252: key = 22; break;
                case 253: key = 63; break;
                case 254: key = 19; break;
                default: key = 52; break;
            }
            // even and odd positions use separate rolling masks derived from the seed
            int evenMask = (seed & 0xff) - key;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - key;
            if (oddMask < 0) {
                oddMask += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static final String[] decodedStrings;

    static {
        // The encoded strings are packed as segments, each preceded by its length,
        // in two chunks; every segment is unmasked with a repeating 7-value XOR pattern.
        String[] encoded = new String[46];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0017';
        int position = -1;
        boolean lastChunk = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            encoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastChunk) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u000b';
            position = -1;
            lastChunk = true;
        }
        encodedStrings = encoded;
        decodedStrings = new String[46];
        tokenParamKey = decodeString(8644, 10814);
        urlParamKey = decodeString(8662, -13351);
        logger = LoggerFactory.getLogger(PortalDRService.class);
        cryptographer = new Cryptographer();
    }
}
