/*
 * Turns incoming servlet requests into OAuth2Request objects, renders page templates for sign-in
 * and the related account flows, and sends the OAuth2 outcome back to the client's redirect URI as
 * a code, a token or an error. The parameter names, resource paths, placeholders, format patterns
 * and messages it uses are fetched through decodeString from a table built once in the static
 * initializer, so that initializer must finish before any other member works. Rendering loads a
 * template with a display fallback, then substitutes target density, context path and the template
 * info. The flow redirects carry an encrypted relay state instead. Failures from token or code
 * generation and from the redirect builders all go to returnAuthorizationError, which either
 * redirects with error parameters or throws an HttpException.
 */
package com.esri.gw.oauth2;

import com.esri.gw.HttpException;
import com.esri.gw.data.GWUser;
import com.esri.gw.logging.PortalLogger;
import com.esri.gw.security.AccessToken;
import com.esri.arcgis.portal.util.Cryptographer;
import com.esri.gw.util.GWUtil;
import com.esri.gw.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static members and static state, and is used without creating instances.
 */
public class OAuth2Util {

  private static final Log LOG = LogFactory.getLog(OAuth2Util.class);

  /**
   * Prefix that each loader joins with its own suffix. The combined text is used as a
   * String.format pattern, with the display name as its only argument.
   */
  private static String templateBasePath;

  /**
   * Display used when a request names no display or an unrecognised one, and also as the fallback
   * when a template file for the requested display cannot be found. These four public fields are
   * not final, but knownTemplateDisplays copies their values at class load, so reassigning one
   * later does not change which displays getTemplateDisplay accepts.
   */
  public static String DEFAULT_SIGNIN_TEMPLATE;
  public static String CLASSIC_TEMPATE_DISPLAY;
  public static String NEW_TEMPLATE_DISPLAY;
  public static String IFRAME_TEMPATE_DISPLAY;

  /**
   * Marker in template text that replaceTemplateInfo replaces with the template info serialised as
   * JSON.
   */
  private static String relayStatePlaceholder;
  /**
   * Marker in template text that replaceContextPath replaces with the servlet context path.
   */
  private static String contextPathPlaceholder;
  // Decoded when the class loads but not read anywhere in this class
  private static final String reservedText;
  /**
   * Marker in template text that replaceTargetDensity replaces with the target density value,
   * which is empty for non-iOS clients in handleSignoutRedirectRequest.
   */
  private static String targetDensityPlaceholder;

  /**
   * The only display names getTemplateDisplay lets through, compared without regard to letter
   * case.
   */
  private static final Set<String> knownTemplateDisplays;

  /**
   * Compiled once and tested against the whole User-Agent header with matches(), so a match in
   * only part of the header does not count.
   */
  private static final Pattern iosUserAgentPattern;

  /**
   * Raw entries produced by the static initializer, addressed by the index that decodeString
   * derives from its first key.
   */
  private static final String[] encodedStrings;
  /**
   * Per-entry cache of decoded text, the same length as encodedStrings. A null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table: chunks of XOR-masked text, each followed by the length of the next one
    String[] unpacked = new String[114];
    // Number of entries written so far. It is also the next free slot in unpacked.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length comes from this constant. Every later length is read from the
    // character that follows the previous chunk.
    int chunkLength = 7;
    // Starts at -1 because the loop increments before its first substring, which makes the first
    // chunk begin at offset 0.
    int position = -1;
    int chunkKey = 59;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Copies the next chunk of chunkLength characters, starting just after the length character
      // that was consumed on the previous pass.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask repeats every seven characters within a chunk. Each character is XORed with
        // that mask combined with the current block's chunkKey.
        switch (k % 7) {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 82;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 31;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 116;
            break;
        }
        chars[k] = (char) (chars[k] ^ (chunkKey ^ mask));
        k++;
      } while (k < chars.length);
      // Interned so that equal entries share a single String instance.
      unpacked[count++] = new String(chars).intern();
      // Moves past the chunk just read. If characters remain, the one at the new position gives
      // the length of the next chunk, and the loop adds one to the position to step over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop walks two packed blocks. After the second block is exhausted, lastBlock is true
      // and the loop ends.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own starting chunk length and chunk key. The entry
      // count keeps running, so its entries follow those of the first block.
      packed = "";
      packedLength = packed.length();
      chunkLength = 11;
      position = -1;
      chunkKey = 39;
      lastBlock = true;
    }
    // Both arrays must be assigned before the first decodeString call below, because that method
    // reads them.
    encodedStrings = unpacked;
    decodedStrings = new String[114];

    // Every decodeString call here depends on both arrays already being set up. The field order
    // matters as well: the display fields must be set before knownTemplateDisplays is built from
    // them.
    reservedText = decodeString(272, 12631);
    templateBasePath = decodeString(261, 6947);

    DEFAULT_SIGNIN_TEMPLATE = decodeString(296, 27142);
    CLASSIC_TEMPATE_DISPLAY = decodeString(335, 26803);
    NEW_TEMPLATE_DISPLAY = decodeString(320, -19436);
    IFRAME_TEMPATE_DISPLAY = decodeString(381, 2562);

    relayStatePlaceholder = decodeString(312, 4285);
    contextPathPlaceholder = decodeString(301, 22104);
    targetDensityPlaceholder = decodeString(286, -3187);

    // An anonymous HashSet subclass whose instance initializer adds the four display values as
    // they stand at this point in class loading.
    knownTemplateDisplays = new HashSet<String>() {

      // Needed because HashSet is Serializable and this anonymous subclass declares its own serial
      // version.
      private static final long serialVersionUID = 1L;

      {
        add(IFRAME_TEMPATE_DISPLAY);
        add(DEFAULT_SIGNIN_TEMPLATE);
        add(NEW_TEMPLATE_DISPLAY);
        add(CLASSIC_TEMPATE_DISPLAY);
      }
    };

    iosUserAgentPattern = Pattern.compile(decodeString(368, 14799));
  }

  /**
   * Builds a fresh OAuth2Request from request parameters. Each one is looked up by a table name
   * through GWUtil.getParamIgnoreCase, and the referer comes from a header. Nothing is validated
   * here apart from the numeric parsing of expiration and disconnectedUntil.
   */
  public static OAuth2Request newOAuth2Request(HttpServletRequest req) {
    OAuth2Request r = new OAuth2Request();
    r.setAccessToken(GWUtil.getParamIgnoreCase(decodeString(285, 25952), req));
    r.setRefreshToken(GWUtil.getParamIgnoreCase(decodeString(326, 19277), req));
    r.setClientId(GWUtil.getParamIgnoreCase(decodeString(378, 22812), req));
    r.setClientSecret(GWUtil.getParamIgnoreCase(decodeString(256, 5988), req));
    r.setRedirectUri(GWUtil.getParamIgnoreCase(decodeString(324, -16641), req));
    r.setCode(GWUtil.getParamIgnoreCase(decodeString(300, 28005), req));
    r.setReferer(req.getHeader(decodeString(276, -13553)));
    r.setResponseType(GWUtil.getParamIgnoreCase(decodeString(352, 11126), req));
    r.setScope(GWUtil.getParamIgnoreCase(decodeString(270, 17633), req));
    r.setState(GWUtil.getParamIgnoreCase(decodeString(259, -16156), req));
    r.setGrantType(GWUtil.getParamIgnoreCase(decodeString(379, 17060), req));
    r.setDisplay(GWUtil.getParamIgnoreCase(decodeString(262, 14338), req));
    r.setParent(GWUtil.getParamIgnoreCase(decodeString(373, 32620), req));
    r.setLocale(GWUtil.getParamIgnoreCase(decodeString(283, -15166), req));
    r.setJoin(GWUtil.getParamIgnoreCase(decodeString(267, 25201), req));
    // Boolean flags are set by comparing a fixed table value against the parameter, with the
    // constant as the receiver. A missing parameter, which is null, therefore gives false instead
    // of an exception. This flag is compared against a different table entry from the later flags.
    r.setHideCancel(decodeString(305, 10995).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(279, -25973), req)));
    r.setHideLinks(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(294, -19457), req)));
    r.setDeviceId(GWUtil.getParamIgnoreCase(decodeString(367, -5879), req));
    r.setRegisterDevice(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(338, 26907), req)));
    r.setForceLogin(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(298, 15548), req)));
    r.setResetPassword(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(382, 5472), req)));

    // A session name is always set. When the parameter is missing or empty, a short unique id from
    // GWUtil is generated instead.
    String sessionName = GWUtil.getParamIgnoreCase(decodeString(308, 28492), req);
    sessionName = GWUtil.isEmpty(sessionName) ? GWUtil.getShortUniqueId() : sessionName;
    r.setSessionName(sessionName);

    r.setEnableMfa(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(363, -5774), req)));

    // Expiration is only set when the parameter is present and parses as an int. Otherwise the
    // request keeps whatever default OAuth2Request has.
    String expiration = GWUtil.getParamIgnoreCase(decodeString(269, -6613), req);
    if (!GWUtil.isEmpty(expiration)) {
      try {
        int expirationDays = Integer.parseInt(expiration);
        // Normalises values so that only -1 or a positive number reaches setExpiration. For
        // example, "0" and "-5" both become -1, "30" stays 30, and "-1" stays -1.
        if (expirationDays == 0 || expirationDays < -1) {
          expirationDays = -1;
        }
        r.setExpiration(expirationDays);
      } catch (Exception ignored) {
      }
    }
    // Read as milliseconds since the epoch. For example, "0" becomes the epoch itself. A value
    // that does not parse as a long is ignored in the same way as a bad expiration.
    String disconnectedUntil = GWUtil.getParamIgnoreCase(decodeString(277, 3360), req);
    if (!GWUtil.isEmpty(disconnectedUntil)) {
      try {
        r.setDisconnectedUntil(new Date(Long.parseLong(disconnectedUntil)));
      } catch (Exception ignored) {
      }
    }
    r.setStyle(GWUtil.getParamIgnoreCase(decodeString(313, 22552), req));
    r.setHideEnterpriseLogins(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(315, -15987), req)));
    r.setLinkUserRequest(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(377, -13783), req)));

    r.setPrePopulatedUsername(GWUtil.getParamIgnoreCase(decodeString(265, 17796), req));
    r.setActivationCode(GWUtil.getParamIgnoreCase(decodeString(365, 22880), req));

    r.setShowSignupOption(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(325, -8916), req)));
    return r;
  }

  /**
   * Copies the persist flag from a form parameter onto the given request and returns that same
   * object. A missing parameter gives false.
   */
  public static OAuth2Request setOAuth2FormParameters(OAuth2Request oreq, HttpServletRequest req) {
    oreq.setPersist(decodeString(364, 13289).equalsIgnoreCase(GWUtil.getParamIgnoreCase(decodeString(271, -798), req)));
    return oreq;
  }

  /**
   * The relay state must be refreshed before it is encrypted, and the encrypted value must be
   * stored in info before replaceTemplateInfo serialises info. The output then carries the current
   * encrypted state. Substitution runs in the order density, context path, info JSON. Because the
   * JSON goes in last, any placeholder text inside it is left as it is.
   */
  public static String getSigninTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadSigninTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the approval template.
   */
  public static String getApproveTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadApproveTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the reset-password template.
   */
  public static String getResetPasswordTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadResetPasswordTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the update-profile template.
   */
  public static String getUpdateUserProfileTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadUpdateUserProfileTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the enable-MFA template.
   */
  public static String getEnableMfaTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadEnableMfaTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the MFA template.
   */
  public static String getMfaTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadMfaTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Renders without a relay state, so info is serialised with whatever relay state it already
   * holds.
   */
  public static String getSignoutTemplate(OAuth2TemplateInfo info) {
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadSignoutTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the troubleshooting template.
   */
  public static String getTroubleshootTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadTroubleshootTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the security-question template.
   */
  public static String getSecurityQuestionTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadSecurityQuestionTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Always loads with DEFAULT_SIGNIN_TEMPLATE, whatever display info holds. It also skips the
   * target-density step, so any density marker in this template stays in the output unchanged.
   */
  public static String getResetForgottenPasswordTemplate(OAuth2TemplateInfo info) {
    return replaceTemplateInfo(replaceContextPath(loadResetForgottenPasswordTemplate(DEFAULT_SIGNIN_TEMPLATE), info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the terms-and-conditions template.
   */
  public static String getTermsAndConditionsTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadTermsAndConditionsTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  /**
   * Same sequence as getSigninTemplate, but it loads the select-user template.
   */
  public static String getSelectUserTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    relayState.refresh();
    info.setRelayState(provider.encryptRelayState(relayState));
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadSelectUserTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  public static String getSignupTemplate(OAuth2TemplateInfo info, OAuth2Provider provider, OAuth2RelayState relayState) {
    // Unlike the other getters, this one accepts a null relay state. In that case no relay state
    // is refreshed or set, and info is rendered as it is.
    if (relayState != null) {
      relayState.refresh();
      info.setRelayState(provider.encryptRelayState(relayState));
    }
    return replaceTemplateInfo(replaceContextPath(replaceTargetDensity(loadSignupTemplate(info.getDisplay()), info.getTargetDensity()),
        info.getContextPath()), info);
  }

  private static String replaceTemplateInfo(String content, OAuth2TemplateInfo info) {
    // String.replace swaps every occurrence of the marker, not only the first one.
    return content.replace(relayStatePlaceholder, info.toJson().toString());
  }

  private static String replaceContextPath(String content, String contextPath) {
    // contextPath must not be null, because String.replace throws NullPointerException on a null
    // replacement.
    return content.replace(contextPathPlaceholder, contextPath);
  }

  private static String replaceTargetDensity(String content, String targetDensity) {
    // targetDensity must not be null for the same reason, which is why callers pass an empty
    // string when no density applies.
    return content.replace(targetDensityPlaceholder, targetDensity);
  }

  /**
   * Loads a sign-in template from the context class loader. The display name is normalised first,
   * then used in the path pattern. If that resource is absent, it logs a warning and retries with
   * DEFAULT_SIGNIN_TEMPLATE. A display that getTemplateDisplay accepted can still trigger this
   * retry when its file does not exist for this template.
   */
  private static String loadSigninTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(314, 2612);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      // try-with-resources closes the stream on both success and failure. The text is decoded with
      // the charset named by a table entry.
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(282, 29865), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the reset-password
   * path suffix and its own error message.
   */
  private static String loadResetPasswordTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(361, -1208);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(295, -21830), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the update-profile
   * path suffix and its own error message.
   */
  private static String loadUpdateUserProfileTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(353, -1121);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(273, 254), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the troubleshooting
   * path suffix and its own error message.
   */
  private static String loadTroubleshootTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(299, 27817);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(376, 25981), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the security-question
   * path suffix and its own error message.
   */
  private static String loadSecurityQuestionTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(317, -10037);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(284, 5927), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate. Its only caller always passes
   * DEFAULT_SIGNIN_TEMPLATE, so the fallback would retry the same path.
   */
  private static String loadResetForgottenPasswordTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(359, 12397);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(362, 27648), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the
   * terms-and-conditions path suffix and its own error message.
   */
  private static String loadTermsAndConditionsTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(316, -27327);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(268, -1968), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the enable-MFA path
   * suffix and its own error message.
   */
  private static String loadEnableMfaTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(371, -17636);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(288, 23818), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the MFA path suffix
   * and its own error message.
   */
  private static String loadMfaTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(257, 24148);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(372, 3367), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the approval path
   * suffix and its own error message.
   */
  private static String loadApproveTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(374, 681);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(380, -10797), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the sign-out path
   * suffix and its own error message.
   */
  private static String loadSignoutTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(309, -15940);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(290, 18754), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as the other loaders, but reads its warning text and
   * charset name from table entries different from those the others use.
   */
  private static String loadSelectUserTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(292, -5241);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(274, 25484) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(370, -5491));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(356, 14846), e);
    }
  }

  /**
   * Follows the same load-and-fallback steps as loadSigninTemplate, but with the sign-up path
   * suffix and its own error message.
   */
  private static String loadSignupTemplate(String display) {
    try {
      display = getTemplateDisplay(display);
      String path = templateBasePath + decodeString(303, -4208);
      String template = String.format(path, display);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      if (is == null) {
        LOG.warn(decodeString(366, 18709) + display);
        template = String.format(path, DEFAULT_SIGNIN_TEMPLATE);
        is = Thread.currentThread().getContextClassLoader().getResourceAsStream(template);
      }
      try (InputStream in = is) {
        return IOUtils.toString(in, decodeString(334, -25349));
      }
    } catch (Exception e) {
      throw new OAuth2Exception(decodeString(357, 14685), e);
    }
  }

  /**
   * Maps any input to a display the loaders accept. A null, empty or unrecognised value gives
   * DEFAULT_SIGNIN_TEMPLATE, and a recognised value is passed through StringUtil.normalize.
   */
  public static String getTemplateDisplay(String display) {
    // The emptiness test runs first, so a null display never reaches display::equalsIgnoreCase. A
    // value that differs from a known display only in letter case is accepted.
    if (GWUtil.isEmpty(display) || knownTemplateDisplays.stream().noneMatch(display::equalsIgnoreCase)) {
      return DEFAULT_SIGNIN_TEMPLATE;
    }
    return StringUtil.normalize(display);
  }

  /**
   * Joins each entry, in map iteration order, through a table format pattern with the key and the
   * URL-encoded value. Keys are not encoded. Callers pass a LinkedHashMap, so parameters appear in
   * the order they were put in.
   */
  public static String responseParamsQueryString(Map<String,String> params) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String,String> e : params.entrySet()) {
      sb.append(String.format(decodeString(302, 26863), e.getKey(), GWUtil.encodeUrl(e.getValue(), true)));
    }
    // Drops the final character written by the last entry. An empty map produces an empty string
    // and nothing is trimmed.
    if (sb.length() > 0) sb.setLength(sb.length() - 1);
    return sb.toString();
  }

  /**
   * Either returns true or throws. A null value, or one not exactly equal to compareTo, raises an
   * OAuth2Exception whose message ends with tokenType. It never returns false.
   */
  public static boolean validateTokenType(String value, String compareTo, String tokenType) {
    if (value == null || !value.equals(compareTo)) {
      throw new OAuth2Exception(decodeString(360, 30888) + tokenType);
    }
    return true;
  }

  /**
   * Builds a relay state from the request, encrypts it with the given cryptographer, and redirects
   * to a context-relative URL formatted from a table pattern. Any failure, including one during
   * encryption, is reported through returnAuthorizationError instead of propagating.
   */
  public static void appApprovalRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {
    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(323, -11460), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest. The second format
   * argument comes from a table entry different from the one the sibling methods use.
   */
  public static void resetPasswordRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {
    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(260, -19824), req.getContextPath(), decodeString(311, -24755),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest, with the update-profile
   * URL pattern.
   */
  public static void updateUserProfileRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {

    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(369, 11710), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest, with the enable-MFA URL
   * pattern.
   */
  public static void enableMfaRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {

    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(289, -29936), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest, with the MFA URL
   * pattern.
   */
  public static void mfaRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {

    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(275, -32168), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest, with the
   * terms-and-conditions URL pattern.
   */
  public static void acceptTermsAndConditionsRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {

    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(304, -19164), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Same redirect-with-encrypted-relay-state steps as appApprovalRequest, with the select-user URL
   * pattern.
   */
  public static void selectUserRequest(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      Cryptographer cryptographer) throws ServletException, IOException {
    try {
      OAuth2RelayState relayState = OAuth2RelayState.fromOAuth2Request(oreq);

      StringBuilder url = new StringBuilder();
      url.append(String.format(decodeString(266, 3822), req.getContextPath(), decodeString(339, -6368),
          relayState.encrypt(cryptographer)));

      res.sendRedirect(url.toString());
    } catch (Exception e) {
      returnAuthorizationError(oreq, req, res, e);
    }
  }

  /**
   * Sets the provider's cookie only when the provider asks for it. It then copies the cookie's
   * token id and expiration onto the request before oauth2Response runs, so token or code
   * generation sees those values.
   */
  public static void returnOAuth2Response(GWUser u, HttpServletRequest req, HttpServletResponse res, OAuth2Request oreq,
      OAuth2Provider oauth2provider) throws ServletException, IOException {
    OAuth2Cookie c = null;
    if (oauth2provider.shouldSetOAuth2Cookie(oreq, u)) {
      c = oauth2provider.setOAuth2Cookie(u, oreq, req, res);
    }

    if (c != null) {
      oreq.setTokenId(c.getTokenId());
      oreq.setExpiration(c.getExpirationMinutes());
    }

    oauth2Response(oreq, req, res, oauth2provider);
  }

  /**
   * Chooses between the token flow and the authorization-code flow by response type. A failure
   * during generation is turned into an error response, and the early return keeps a second
   * response from being sent.
   */
  public static void oauth2Response(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res, OAuth2Provider oauth2provider)
      throws ServletException, IOException {
    if (oreq.isTokenResponseType()) {
      OAuth2AccessTokenResponse atr = null;
      try {
        atr = oauth2provider.generateAccessToken(oreq);
      } catch (Exception e) {
        returnAuthorizationError(oreq, req, res, e);
        return;
      }
      returnAccessToken(oreq, req, res, atr);
    } else {
      String redirectCodeResponse = null;
      try {
        redirectCodeResponse = oauth2provider.generateAuthorizationCode(oreq);
      } catch (Exception e) {
        returnAuthorizationError(oreq, req, res, e);
        return;
      }
      returnAuthorizationCode(oreq, req, res, redirectCodeResponse);
    }
  }

  /**
   * Redirects with the code first and the state second. State is left out when the request has
   * none. With an empty second argument, queryPrefix yields an empty string whatever the URI is.
   */
  private static void returnAuthorizationCode(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res,
      String redirectCodeResponse) throws ServletException, IOException {
    Map<String,String> m = new LinkedHashMap<>();
    m.put(decodeString(375, -13644), redirectCodeResponse);
    String oauth2State = oreq.getState();
    if (oauth2State != null) m.put(decodeString(322, -25006), oauth2State);
    String queryString = responseParamsQueryString(m);
    String redirectUri = oreq.getRedirectUri();
    redirectUri = resolveRedirectUri(redirectUri, req);
    res.sendRedirect(String.format(decodeString(319, -40), redirectUri,
        queryPrefix(redirectUri, ""), queryString));
  }

  /**
   * For the token response type, it redirects with parameters in this order: access token, expiry,
   * then username, SSL, state, persist, join and message. The optional ones are added only when
   * present or true. For any other response type, it writes the token response as a JSON body
   * instead of redirecting.
   */
  public static void returnAccessToken(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res, OAuth2AccessTokenResponse atr)
      throws ServletException, IOException {
    if (oreq.isTokenResponseType()) {
      Map<String,String> m = new LinkedHashMap<>();
      m.put(decodeString(297, 30485), atr.getAccessToken());
      m.put(decodeString(281, -8134), String.valueOf(atr.getExpiresIn()));
      String username = atr.getUsername();
      if (username != null) m.put(decodeString(293, -8833), username);
      boolean ssl = atr.isSsl();
      // The SSL and persist parameters are only added when true, so a false value is expressed by
      // leaving them out.
      if (ssl) m.put(decodeString(383, 7832), String.valueOf(ssl));
      String oauth2State = oreq.getState();
      if (oauth2State != null) m.put(decodeString(322, -25006), oauth2State);
      boolean persist = atr.isPersist();
      if (persist) m.put(decodeString(287, -9767), String.valueOf(persist));
      String join = atr.getJoin();
      if (!GWUtil.isEmpty(join)) m.put(decodeString(355, -24170), join);
      AccessToken accessToken = atr.getAccessTokenObj();
      if (accessToken != null) {
        String message = accessToken.getMessage();
        String messageCode = accessToken.getMessageCode();
        // The message code and message are sent together or not at all. Both must be non-empty.
        if (!GWUtil.isEmpty(messageCode) && !GWUtil.isEmpty(message)) {
          m.put(decodeString(328, -32465), messageCode);
          m.put(decodeString(291, -30529), message);
        }
      }

      String queryString = responseParamsQueryString(m);
      String redirectUri = oreq.getRedirectUri();
      // The redirect URI must be non-null here, because resolveRedirectUri calls equals on it.
      redirectUri = resolveRedirectUri(redirectUri, req);
      res.sendRedirect(String.format(decodeString(319, -40), redirectUri,
          queryPrefix(redirectUri, ""), queryString));
    } else {
      // Reached only when a caller invokes this directly for a non-token response type, since
      // oauth2Response routes only the token type here.
      res.setContentType(decodeString(258, 28729));
      res.getWriter().write(atr.toJson().toString());
    }
  }

  /**
   * Always logs the exception at debug level first. Without a redirect URI or client id there is
   * nowhere to send an error, so it throws a 400 HttpException instead.
   */
  public static void returnAuthorizationError(OAuth2Request oreq, HttpServletRequest req, HttpServletResponse res, Exception e)
      throws ServletException, IOException {
    PortalLogger.debug(e);
    String redirectUri = oreq.getRedirectUri();
    if(redirectUri ==  null) throw new HttpException(HttpServletResponse.SC_BAD_REQUEST,decodeString(330, -10307),e);
    String clientId = oreq.getClientId();
    if(clientId ==  null) throw new HttpException(HttpServletResponse.SC_BAD_REQUEST,decodeString(263, 11487),e);
    Map<String,String> m = new LinkedHashMap<>();
    if (e instanceof OAuth2Exception) {
      OAuth2Exception ex = (OAuth2Exception) e;
      // Errors about the redirect URI or client id themselves are never redirected. They become an
      // HttpException carrying the OAuth2Exception's own code and message.
      if (OAuth2Exception.INVALID_REDIRECT_URI_ERROR_TYPE.equals(ex.getErrorType())) throw new HttpException(ex.getErrorCode(),ex.getMessage(),ex);
      if (OAuth2Exception.INVALID_CLIENT_ID_ERROR_TYPE.equals(ex.getErrorType())) throw new HttpException(ex.getErrorCode(),ex.getMessage(),ex);
      m.put(decodeString(318, -5499), ex.getErrorType());
      m.put(decodeString(306, 7111), ex.getMessage());
      // The message code is only added when non-empty, after the error type and message.
      if (!GWUtil.isEmpty(ex.getMessageCode())) m.put(decodeString(321, 26056), ex.getMessageCode());
    } else {
      // Any other exception type is logged at error level. The redirect then carries only fixed
      // table values, so the exception's own message is not placed in the URL.
      LOG.error(decodeString(264, -31372), e);
      m.put(decodeString(310, -20369), decodeString(354, 27667));
      m.put(decodeString(327, -7850), decodeString(307, 5063));
    }

    String queryString = responseParamsQueryString(m);

    redirectUri = oreq.getRedirectUri();
    redirectUri = resolveRedirectUri(redirectUri, req);
    // Uses a format pattern from a different table entry than the success redirects. Both branches
    // of the conditional pass an empty string, so the prefix is empty either way.
    res.sendRedirect(String.format(decodeString(331, 3945), redirectUri,
    queryPrefix(redirectUri, oreq.isTokenResponseType() ? "" : ""), queryString));
  }

  /**
   * Returns fragment when the URI is empty. Otherwise it returns an empty string if the URI
   * already contains fragment, and fragment if it does not. For example, with fragment "#" and a
   * URI without "#", the result is "#".
   */
  private static String queryPrefix(String redirectUri, String fragment) {
    if (GWUtil.isEmpty(redirectUri)) return fragment;
    return redirectUri.contains(fragment) ? "" : fragment;
  }

  /**
   * Replaces one table value of the redirect URI with a path under the request's context path. Any
   * other URI is returned unchanged. The redirect URI must not be null.
   */
  private static String resolveRedirectUri(String redirectUri, HttpServletRequest req) {
    return redirectUri.equals(decodeString(358, 27554)) ? req.getContextPath() + decodeString(278, 25956) : redirectUri;
  }

  public static boolean isUserAgentIOS(HttpServletRequest req) {
    String userAgent = req.getHeader(decodeString(280, 24322));
    // A missing header counts as not iOS.
    if (userAgent != null && iosUserAgentPattern.matcher(userAgent).matches()) {
      return true;
    }
    return false;
  }

  /**
   * Does nothing when failedCondition is false. Otherwise it throws a 400 OAuth2Exception with the
   * given code and label and no cause.
   */
  public static void throwBadRequestOAuthE(boolean failedCondition, String oauthMessageCode, String oauthMessageLabel) {
    if (failedCondition) {
      throw new OAuth2Exception(HttpServletResponse.SC_BAD_REQUEST, oauthMessageCode, oauthMessageLabel, null);
    }
  }

  public static void handleSignoutRedirectRequest(HttpServletRequest req, HttpServletResponse res, String redirectUri,
      String clientId, OAuth2Provider provider) throws IOException {
    // Redirects only when a redirect URI is given and the provider approves it for this client. In
    // every other case it renders the sign-out page.
    if (!GWUtil.isEmpty(redirectUri) && provider.canRedirectOnSignout(redirectUri, clientId, req)) {
      res.sendRedirect(redirectUri);
      return;
    }
    OAuth2TemplateInfo info = new OAuth2TemplateInfo();
    info.setContextPath(req.getContextPath());
    // iOS clients get a table density value. Everyone else gets an empty string, which keeps
    // replaceTargetDensity from receiving null.
    if (isUserAgentIOS(req)) {
      info.setTargetDensity(decodeString(329, -10571));
    } else {
      info.setTargetDensity("");
    }
    // The content type is set before getWriter, because the servlet API applies a charset given in
    // the content type only when it is set before the writer is obtained.
    res.setContentType(decodeString(332, 11968));
    res.getWriter().write(getSignoutTemplate(info));
  }

  public static Cookie getRelayStateFromCookie(HttpServletRequest req) {
    Cookie[] cookies = req.getCookies();
    // getCookies returns null when the request has no cookies, so this returns null instead of
    // iterating.
    if (cookies == null) return null;
    for (Cookie c : cookies) {
      // The name comparison is case-sensitive. If several cookies share the name, the first one in
      // request order is returned.
      if (decodeString(333, 25184).equals(c.getName()))  return c;
    }
    return null;
  }

  // Decodes an entry of the string table once and caches it
  private static String decodeString(int key1, int key2) {
    // The first key selects the table slot. For example, 272 ^ 291 = 51, so reservedText is entry
    // 51. The result must be below 114, the array length, or the lookup throws.
    int index = (key1 ^ 291) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // Only the low eight bits of the entry's first character pick the shift. Cases 0 through 254
      // are listed, so the default is reached only for 255.
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 239;
          break;
        case 1:
          shift = 242;
          break;
        case 2:
          shift = 21;
          break;
        case 3:
          shift = 245;
          break;
        case 4:
          shift = 206;
          break;
        case 5:
          shift = 225;
          break;
        case 6:
          shift = 119;
          break;
        case 7:
          shift = 94;
          break;
        case 8:
          shift = 122;
          break;
        case 9:
          shift = 124;
          break;
        case 10:
          shift = 117;
          break;
        case 11:
          shift = 237;
          break;
        case 12:
          shift = 101;
          break;
        case 13:
          shift = 169;
          break;
        case 14:
          shift = 76;
          break;
        case 15:
          shift = 64;
          break;
        case 16:
          shift = 163;
          break;
        case 17:
          shift = 17;
          break;
        case 18:
          shift = 137;
          break;
        case 19:
          shift = 248;
          break;
        case 20:
          shift = 212;
          break;
        case 21:
          shift = 210;
          break;
        case 22:
          shift = 172;
          break;
        case 23:
          shift = 186;
          break;
        case 24:
          shift = 52;
          break;
        case 25:
          shift = 246;
          break;
        case 26:
          shift = 73;
          break;
        case 27:
          shift = 1;
          break;
        case 28:
          shift = 180;
          break;
        case 29:
          shift = 81;
          break;
        case 30:
          shift = 188;
          break;
        case 31:
          shift = 146;
          break;
        case 32:
          shift = 216;
          break;
        case 33:
          shift = 19;
          break;
        case 34:
          shift = 255;
          break;
        case 35:
          shift = 140;
          break;
        case 36:
          shift = 247;
          break;
        case 37:
          shift = 97;
          break;
        case 38:
          shift = 46;
          break;
        case 39:
          shift = 41;
          break;
        case 40:
          shift = 181;
          break;
        case 41:
          shift = 70;
          break;
        case 42:
          shift = 63;
          break;
        case 43:
          shift = 100;
          break;
        case 44:
          shift = 176;
          break;
        case 45:
          shift = 183;
          break;
        case 46:
          shift = 71;
          break;
        case 47:
          shift = 153;
          break;
        case 48:
          shift = 127;
          break;
        case 49:
          shift = 12;
          break;
        case 50:
          shift = 193;
          break;
        case 51:
          shift = 106;
          break;
        case 52:
          shift = 218;
          break;
        case 53:
          shift = 109;
          break;
        case 54:
          shift = 138;
          break;
        case 55:
          shift = 215;
          break;
        case 56:
          shift = 29;
          break;
        case 57:
          shift = 74;
          break;
        case 58:
          shift = 164;
          break;
        case 59:
          shift = 141;
          break;
        case 60:
          shift = 232;
          break;
        case 61:
          shift = 185;
          break;
        case 62:
          shift = 78;
          break;
        case 63:
          shift = 252;
          break;
        case 64:
          shift = 192;
          break;
        case 65:
          shift = 90;
          break;
        case 66:
          shift = 103;
          break;
        case 67:
          shift = 96;
          break;
        case 68:
          shift = 177;
          break;
        case 69:
          shift = 154;
          break;
        case 70:
          shift = 236;
          break;
        case 71:
          shift = 36;
          break;
        case 72:
          shift = 11;
          break;
        case 73:
          shift = 254;
          break;
        case 74:
          shift = 223;
          break;
        case 75:
          shift = 221;
          break;
        case 76:
          shift = 51;
          break;
        case 77:
          shift = 54;
          break;
        case 78:
          shift = 195;
          break;
        case 79:
          shift = 47;
          break;
        case 80:
          shift = 201;
          break;
        case 81:
          shift = 182;
          break;
        case 82:
          shift = 75;
          break;
        case 83:
          shift = 187;
          break;
        case 84:
          shift = 83;
          break;
        case 85:
          shift = 28;
          break;
        case 86:
          shift = 57;
          break;
        case 87:
          shift = 211;
          break;
        case 88:
          shift = 110;
          break;
        case 89:
          shift = 65;
          break;
        case 90:
          shift = 243;
          break;
        case 91:
          shift = 27;
          break;
        case 92:
          shift = 79;
          break;
        case 93:
          shift = 142;
          break;
        case 94:
          shift = 107;
          break;
        case 95:
          shift = 53;
          break;
        case 96:
          shift = 0;
          break;
        case 97:
          shift = 61;
          break;
        case 98:
          shift = 8;
          break;
        case 99:
          shift = 105;
          break;
        case 100:
          shift = 5;
          break;
        case 101:
          shift = 175;
          break;
        case 102:
          shift = 4;
          break;
        case 103:
          shift = 213;
          break;
        case 104:
          shift = 67;
          break;
        case 105:
          shift = 123;
          break;
        case 106:
          shift = 179;
          break;
        case 107:
          shift = 238;
          break;
        case 108:
          shift = 49;
          break;
        case 109:
          shift = 250;
          break;
        case 110:
          shift = 131;
          break;
        case 111:
          shift = 20;
          break;
        case 112:
          shift = 3;
          break;
        case 113:
          shift = 108;
          break;
        case 114:
          shift = 249;
          break;
        case 115:
          shift = 233;
          break;
        case 116:
          shift = 157;
          break;
        case 117:
          shift = 159;
          break;
        case 118:
          shift = 226;
          break;
        case 119:
          shift = 231;
          break;
        case 120:
          shift = 39;
          break;
        case 121:
          shift = 214;
          break;
        case 122:
          shift = 88;
          break;
        case 123:
          shift = 104;
          break;
        case 124:
          shift = 91;
          break;
        case 125:
          shift = 84;
          break;
        case 126:
          shift = 14;
          break;
        case 127:
          shift = 98;
          break;
        case 128:
          shift = 95;
          break;
        case 129:
          shift = 7;
          break;
        case 130:
          shift = 148;
          break;
        case 131:
          shift = 38;
          break;
        case 132:
          shift = 208;
          break;
        case 133:
          shift = 113;
          break;
        case 134:
          shift = 135;
          break;
        case 135:
          shift = 86;
          break;
        case 136:
          shift = 167;
          break;
        case 137:
          shift = 217;
          break;
        case 138:
          shift = 59;
          break;
        case 139:
          shift = 222;
          break;
        case 140:
          shift = 120;
          break;
        case 141:
          shift = 25;
          break;
        case 142:
          shift = 68;
          break;
        case 143:
          shift = 80;
          break;
        case 144:
          shift = 235;
          break;
        case 145:
          shift = 171;
          break;
        case 146:
          shift = 165;
          break;
        case 147:
          shift = 72;
          break;
        case 148:
          shift = 144;
          break;
        case 149:
          shift = 15;
          break;
        case 150:
          shift = 234;
          break;
        case 151:
          shift = 191;
          break;
        case 152:
          shift = 205;
          break;
        case 153:
          shift = 155;
          break;
        case 154:
          shift = 244;
          break;
        case 155:
          shift = 102;
          break;
        case 156:
          shift = 92;
          break;
        case 157:
          shift = 62;
          break;
        case 158:
          shift = 130;
          break;
        case 159:
          shift = 116;
          break;
        case 160:
          shift = 126;
          break;
        case 161:
          shift = 203;
          break;
        case 162:
          shift = 145;
          break;
        case 163:
          shift = 202;
          break;
        case 164:
          shift = 6;
          break;
        case 165:
          shift = 50;
          break;
        case 166:
          shift = 26;
          break;
        case 167:
          shift = 58;
          break;
        case 168:
          shift = 69;
          break;
        case 169:
          shift = 199;
          break;
        case 170:
          shift = 23;
          break;
        case 171:
          shift = 253;
          break;
        case 172:
          shift = 2;
          break;
        case 173:
          shift = 32;
          break;
        case 174:
          shift = 132;
          break;
        case 175:
          shift = 121;
          break;
        case 176:
          shift = 184;
          break;
        case 177:
          shift = 147;
          break;
        case 178:
          shift = 129;
          break;
        case 179:
          shift = 220;
          break;
        case 180:
          shift = 170;
          break;
        case 181:
          shift = 190;
          break;
        case 182:
          shift = 240;
          break;
        case 183:
          shift = 77;
          break;
        case 184:
          shift = 45;
          break;
        case 185:
          shift = 161;
          break;
        case 186:
          shift = 228;
          break;
        case 187:
          shift = 207;
          break;
        case 188:
          shift = 168;
          break;
        case 189:
          shift = 251;
          break;
        case 190:
          shift = 166;
          break;
        case 191:
          shift = 34;
          break;
        case 192:
          shift = 24;
          break;
        case 193:
          shift = 13;
          break;
        case 194:
          shift = 48;
          break;
        case 195:
          shift = 42;
          break;
        case 196:
          shift = 22;
          break;
        case 197:
          shift = 44;
          break;
        case 198:
          shift = 55;
          break;
        case 199:
          shift = 173;
          break;
        case 200:
          shift = 160;
          break;
        case 201:
          shift = 197;
          break;
        case 202:
          shift = 16;
          break;
        case 203:
          shift = 224;
          break;
        case 204:
          shift = 37;
          break;
        case 205:
          shift = 9;
          break;
        case 206:
          shift = 115;
          break;
        case 207:
          shift = 209;
          break;
        case 208:
          shift = 66;
          break;
        case 209:
          shift = 18;
          break;
        case 210:
          shift = 152;
          break;
        case 211:
          shift = 82;
          break;
        case 212:
          shift = 230;
          break;
        case 213:
          shift = 111;
          break;
        case 214:
          shift = 40;
          break;
        case 215:
          shift = 10;
          break;
        case 216:
          shift = 174;
          break;
        case 217:
          shift = 31;
          break;
        case 218:
          shift = 219;
          break;
        case 219:
          shift = 198;
          break;
        case 220:
          shift = 93;
          break;
        case 221:
          shift = 158;
          break;
        case 222:
          shift = 134;
          break;
        case 223:
          shift = 118;
          break;
        case 224:
          shift = 33;
          break;
        case 225:
          shift = 35;
          break;
        case 226:
          shift = 99;
          break;
        case 227:
          shift = 162;
          break;
        case 228:
          shift = 125;
          break;
        case 229:
          shift = 114;
          break;
        case 230:
          shift = 43;
          break;
        case 231:
          shift = 204;
          break;
        case 232:
          shift = 156;
          break;
        case 233:
          shift = 227;
          break;
        case 234:
          shift = 87;
          break;
        case 235:
          shift = 178;
          break;
        case 236:
          shift = 30;
          break;
        case 237:
          shift = 56;
          break;
        case 238:
          shift = 229;
          break;
        case 239:
          shift = 139;
          break;
        case 240:
          shift = 89;
          break;
        case 241:
          shift = 151;
          break;
        case 242:
          shift = 149;
          break;
        case 243:
          shift = 189;
          break;
        case 244:
          shift = 128;
          break;
        case 245:
          shift = 112;
          break;
        case 246:
          shift = 194;
          break;
        case 247:
          shift = 133;
          break;
        case 248:
          shift = 200;
          break;
        case 249:
          shift = 85;
          break;
        case 250:
          shift = 60;
          break;
        case 251:
          shift = 143;
          break;
        case 252:
          shift = 196;
          break;
        case 253:
          shift = 136;
          break;
        case 254:
          shift = 241;
          break;
        default:
          shift = 150;
          break;
      }
      // The low byte of the second key, minus the shift, wrapped into 0–255. For example, a low
      // byte of 10 with a shift of 200 gives -190, which becomes 66.
      int mask1 = (key2 & 0xFF) - shift;
      if (mask1 < 0) {
        mask1 += 256;
      }
      // The high byte of the second key's low 16 bits, minus the shift, wrapped the same way. For
      // example, key2 = -40 masks to 0xFFD8, so this byte is 0xFF (255) and the low byte above is
      // 0xD8 (216).
      int mask2 = ((key2 & 0xFFFF) >>> 8) - shift;
      if (mask2 < 0) {
        mask2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        // Even positions use the first mask and odd positions use the second, so each mask
        // advances on every other character.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ mask1);
          // Rotates the mask right by three within eight bits, then mixes in the character just
          // decoded. Each character therefore depends on every earlier one at the same parity.
          mask1 = ((mask1 >>> 3 | mask1 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ mask2);
          mask2 = ((mask2 >>> 3 | mask2 << 5) ^ chars[i]) & 0xFF;
        }
      }
      // The result is interned and cached, so later calls with the same first key return the
      // stored string without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

}
