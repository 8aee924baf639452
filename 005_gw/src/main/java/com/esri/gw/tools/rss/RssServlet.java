package com.esri.gw.tools.rss;

import com.esri.gw.content.objectstore.IObjectStore;
import com.esri.gw.tools.kml.Cache;
import com.esri.gw.tools.kml.GWDownloader;
import com.esri.gw.tools.kml.SRTransformations;
import com.esri.gw.util.BytesExceededException;
import com.esri.gw.util.GWUtil;
import org.json.JSONWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet and filter that downloads an RSS feed and returns it as JSON.
 */
public class RssServlet extends HttpServlet implements Filter
{
  private static final long serialVersionUID = 1L;
  private final Cache cache;
  private int expirationTime;
  private int maxBytes;
  private long downloadTimeout;
  private final Log log;

  private byte[] fallbackImage;
  private byte[] defaultImage;
  private String defaultImageBase64;

  private GWDownloader downloader;
  private IObjectStore objectStore;

  static
  {
    // Unpacks the masked string table from two chunks of length-prefixed entries
    String[] strings = new String[74];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char entryLength = '\u0006';
    int pos = -1;
    int seed = 42;
    boolean secondChunk = false;
    while (true)
    {
      char[] chars = packed.substring(++pos, pos + entryLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 42;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();

      if ((pos += entryLength) < packedLength)
      {
        entryLength = packed.charAt(pos);
      }
      else if (!secondChunk)
      {
        secondChunk = true;
        packed = "";
        packedLength = packed.length();
        entryLength = '\u001a';
        pos = -1;
        seed = 92;
      }
      else
      {
        break;
      }
    }
    encodedStrings = strings;
    decodedStrings = new String[74];
  }

  public RssServlet()
  {
    cache = new Cache();
    expirationTime = 1;
    maxBytes = 2000000;
    downloadTimeout = 30000L;
    log = LogFactory.getLog(RssServlet.class);

    fallbackImage = null;
    defaultImage = null;
    defaultImageBase64 = null;
  }

  public void init(FilterConfig config) throws ServletException
  {
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException
  {
    HttpServletRequest httpRequest = (HttpServletRequest) request;
    HttpServletResponse httpResponse = (HttpServletResponse) response;
    service(httpRequest, httpResponse);
  }

  @Override
  public void init(ServletConfig config) throws ServletException
  {
    objectStore = (IObjectStore) config.getServletContext().getAttribute(decodeString(13974, 29917));
    cache.setObjectStore(objectStore);
    cache.setUseCache(false);

    downloader = (GWDownloader) config.getServletContext().getAttribute(decodeString(14000, -8378));

    try
    {
      expirationTime = Integer.parseInt(config.getInitParameter(decodeString(13998, 23101)));
    }
    catch (Exception e)
    {
      expirationTime = 1;
    }

    try
    {
      maxBytes = Integer.parseInt(config
            .getInitParameter(decodeString(14029, -1629)));
    }
    catch (Exception e)
    {
      maxBytes = 2000000;
    }

    try
    {
      downloadTimeout = Long
          .parseLong(config.getInitParameter(decodeString(13987, -22483)));
    }
    catch (Exception e)
    {
      downloadTimeout = 30000L;
    }

    try
    {
      InputStream in = null;
      try
      {
        in = config.getServletContext().getResourceAsStream(decodeString(13983, 2502));
        fallbackImage = IOUtils.toByteArray(in);
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }
    }
    catch (Exception e)
    {
      log.warn(decodeString(13996, -17860), e);
    }

    try
    {
      InputStream in = null;
      try
      {
        in = config.getServletContext().getResourceAsStream(decodeString(13971, -26597));
        defaultImage = IOUtils.toByteArray(in);

        if (defaultImage != null)
        {
          defaultImageBase64 = new String(new Base64().encode(defaultImage));
        }
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }
    }
    catch (Exception e)
    {
      log.warn(decodeString(14003, 19471), e);
    }
  }

  @Override
  protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException
  {
    try
    {
      log.info(decodeString(13999, 6788) + req.getQueryString()
          + decodeString(13988, 21981));

      if (req.getHeader(decodeString(13986, -7820)) != null)
      {
        resp.setHeader(decodeString(13976, 989), "");
      }

      String outSR = GWUtil.getParamIgnoreCase(decodeString(14013, 6575), req);
      if (outSR == null)
      {
        outSR = "";
      }

      String callback = GWUtil.getParamIgnoreCase(decodeString(14028, -12996), req);
      if (callback == null || !callback.matches("[\\w$.]*"))
      {
        callback = "";
      }

      String image = GWUtil.getParamIgnoreCase("", req);
      if (image == null)
      {
        image = "";
      }

      String imageKey = GWUtil.getParamIgnoreCase(decodeString(14006, 663), req);
      if (imageKey == null)
      {
        imageKey = "";
      }

      String feedKey = GWUtil.getParamIgnoreCase(decodeString(14022, 2477), req);
      if (feedKey == null)
      {
        feedKey = "";
      }

      boolean refresh = false;
      String refreshString = GWUtil.getParamIgnoreCase(decodeString(13989, 9838), req);
      if ((refreshString != null) && (refreshString.equalsIgnoreCase(decodeString(14014, -10302))))
      {
        refresh = true;
      }

      boolean showImg = false;
      String showImgString = GWUtil.getParamIgnoreCase(decodeString(13995, -20445), req);
      if ((showImgString != null) && (showImgString.equalsIgnoreCase(decodeString(13982, -25199))))
      {
        showImg = true;
      }

      String servletUrl = req.getRequestURL().toString();

      cache.setServletUrl(servletUrl);
      cache.setExpirationTime(expirationTime);
      cache.clearCache();
      cache.setRefresh(refresh);

      if (image.indexOf(decodeString(13985, -16451)) != -1)
      {
        callback = "";
      }

      if (showImg)
      {
        OutputStream out = null;
        try
        {
          try
          {
            resp.setContentType(decodeString(13977, -15635));
            out = resp.getOutputStream();
            if (defaultImage != null)
            {
              out.write(defaultImage, 0, defaultImage.length);
            }
            else if (fallbackImage != null)
            {
              out.write(fallbackImage, 0, fallbackImage.length);
            }
          }
          finally
          {
            out.close();
          }
        }
        catch (IOException e)
        {
        }
      }
      else if (!imageKey.isEmpty())
      {
        byte[] bytes = (byte[]) cache.getObject(imageKey);
        OutputStream out = null;
        try
        {
          try
          {
            resp.setContentType(decodeString(14001, -751));
            out = resp.getOutputStream();
            if (bytes != null)
            {
              out.write(bytes, 0, bytes.length);
            }
            else if (fallbackImage != null)
            {
              out.write(fallbackImage, 0, fallbackImage.length);
            }
          }
          finally
          {
            out.close();
          }
        }
        catch (IOException e)
        {
        }
      }
      else if (!feedKey.isEmpty())
      {
        String key = cache.createKey(feedKey);

        byte[] bytesOut = null;
        if (!refresh)
        {
          bytesOut = (byte[]) cache.getObject(key);
        }

        int dataLength = -1;

        String[] messageDetails = new String[1];

        if (bytesOut == null)
        {
          try
          {
            bytesOut = downloader.urlToByteArray(feedKey, downloadTimeout, maxBytes);
          }
          catch (BytesExceededException be)
          {
            dataLength = maxBytes + 1;
            bytesOut = null;
          }

          if (bytesOut != null)
          {
            cache.putObject(key, bytesOut);
          }
        }

        try
        {
          StringWriter jsonResponse;
          if ((bytesOut == null) && (dataLength == -1))
          {
            jsonResponse = buildErrorResponse(400, decodeString(13953, 24078), messageDetails);
          }
          else
          {
            if ((dataLength == -1) && (bytesOut != null))
            {
              dataLength = bytesOut.length;
            }
            jsonResponse = renderFeed(bytesOut, dataLength, servletUrl, feedKey, outSR, callback, refresh);
          }

          resp.setContentType(decodeString(13972, 12740));
          Writer out = resp.getWriter();
          if (!callback.isEmpty())
          {
            out.write(callback + "");
          }
          out.write(jsonResponse.toString());
          if (!callback.isEmpty())
          {
            out.write(decodeString(13968, -30806));
          }
          out.close();
          jsonResponse.close();
        }
        catch (Exception e)
        {
        }

      }
      else
      {
        writeUsagePage(req, resp);
      }

      this.log.info(decodeString(14009, -21751));
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }

  private StringWriter renderFeed(byte[] bytesIn, int dataLen, String servletUrl, String destUrl, String sr, String cb, boolean refresh)
      throws Exception
  {
    StringWriter jsonResponse;
    try
    {
      jsonResponse = parseRssToJson(bytesIn, dataLen, servletUrl, destUrl, sr);
    }
    catch (Exception e)
    {
      String[] messageDetails = new String[1];
      String em = e.getMessage();
      if (em != null)
      {
        messageDetails[0] = em;
      }
      else
      {
        messageDetails[0] = decodeString(13973, 17697);
      }
      jsonResponse = buildErrorResponse(400, decodeString(13992, 3954), messageDetails);
    }
    return jsonResponse;
  }

  private StringWriter parseRssToJson(byte[] bytesIn, int bytesLength, String requestUrl, String feedUrl, String sr)
      throws Exception
  {
    if (bytesLength > this.maxBytes)
    {
      return buildErrorResponse(400, decodeString(14018, -27398)
              + bytesLength + decodeString(14008, 18186) + this.maxBytes + decodeString(14004, 28669),
              null);
    }

    if (bytesIn == null)
    {
      return buildErrorResponse(400, decodeString(14017, -1540), null);
    }

    SRTransformations transformations = new SRTransformations();
    if (!transformations.setOutSR(sr))
    {
      return buildErrorResponse(400, decodeString(13958, -20934) + sr + decodeString(14002, 7150),
              null);
    }

    InputStream in = null;
    RootNode dataNode;
    try
    {
      try
      {
        dataNode = new RootNode();
        in = new ByteArrayInputStream(bytesIn);

        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setFeature(decodeString(13993, -10908), false);
        saxFactory.setFeature(decodeString(13980, 19064), false);
        saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = saxFactory.newSAXParser();
        saxParser.parse(in, dataNode);
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }
    }
    catch (Exception e)
    {
      try
      {
        dataNode = new RootNode();

        String xmlData = new String(bytesIn);

        xmlData = xmlData.replaceFirst(decodeString(14010, 20668), decodeString(13960, 13349));
        in = new ByteArrayInputStream(xmlData.getBytes(decodeString(13962, -27109)));

        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setFeature(decodeString(13965, 13312), false);
        saxFactory.setFeature(decodeString(13959, 20512), false);
        saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = saxFactory.newSAXParser();
        saxParser.parse(in, dataNode);
      }
      finally
      {
        if (in != null)
        {
          in.close();
        }
      }

    }

    StringWriter jsonStringWriter = new StringWriter();
    JSONWriter jsonWriter = new JSONWriter(jsonStringWriter);
    RssWriter rssWriter = new RssWriter();
    rssWriter.setUrl(feedUrl);
    rssWriter.setRequestUrl(requestUrl);
    rssWriter.setDefaultRssImageBASE64(this.defaultImageBase64);
    rssWriter.setTransformation(transformations);
    rssWriter.toJson(jsonWriter, dataNode);

    return jsonStringWriter;
  }

  private void writeUsagePage(HttpServletRequest req, HttpServletResponse resp)
  {
    try
    {
      resp.setContentType(decodeString(14005, -23039));
      Writer out = resp.getWriter();

      out.write(decodeString(14007, 14310));
      out.write(decodeString(13967, 780));
      out.write(decodeString(13979, -10826));
      out.write(decodeString(13990, -32));
      out.write(decodeString(13964, 19214));
      out.write(decodeString(13984, -13085));
      out.write(decodeString(13957, -14775));
      out.write(decodeString(13954, 18428));
      out.write(decodeString(13952, 3454));
      out.write(decodeString(14020, 9075));
      out.write(decodeString(14023, 19089));
      out.write(decodeString(13954, 18428));
      out.write(decodeString(13978, 14253));
      out.write(decodeString(13955, 30902));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13954, 18428));
      out.write(decodeString(14016, -22718));
      out.write(decodeString(13975, -14074));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13994, -14951));
      out.write(decodeString(13963, -32310));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13956, 21239));
      out.write(decodeString(13997, -1236));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13954, 18428));
      out.write(decodeString(13991, 3018));
      out.write(decodeString(14021, 18357));
      out.write(decodeString(13966, -19805));
      out.write(decodeString(13961, -30656));
      out.write(decodeString(14019, -31860));
      out.write(decodeString(14012, 13989));
      out.write(decodeString(14015, -27713));
      out.close();
    }
    catch (IOException e)
    {
    }
  }

  private StringWriter buildErrorResponse(int code, String content, String[] messageDetails)
  {
    StringWriter jsonStringWriter = new StringWriter();
    JSONWriter jsonWriter = new JSONWriter(jsonStringWriter);
    jsonWriter.object();
    jsonWriter.key(decodeString(13969, 22961));
    jsonWriter.object();
    jsonWriter.key(decodeString(13981, 3318));
    jsonWriter.value(code);
    jsonWriter.key(decodeString(14011, -168));
    jsonWriter.value(content);
    jsonWriter.key(decodeString(13970, 2981));
    jsonWriter.array();
    if (messageDetails != null)
    {
      int count = messageDetails.length;
      for (int index = 0; index < count; index++)
      {
        jsonWriter.value(messageDetails[index]);
      }
    }
    jsonWriter.endArray();
    jsonWriter.endObject();
    jsonWriter.endObject();
    return jsonStringWriter;
  }

  public IObjectStore getObjectStore()
  {
    return objectStore;
  }

  public void setObjectStore(IObjectStore store)
  {
    objectStore = store;
  }

  private static String decodeString(int id, int key)
  {
    int index = (id ^ 0x3685) & 0xffff;
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int low = key & 0xff;
      int high = (key & 65535) >>> 8;
      char first = chars[0];
      int base;
      switch (first & 0xff)
      {
        case 0:
          base = 105;
          break;

        case 1:
          base = 43;
          break;

        case 2:
          base = 139;
          break;

        case 3:
          base = 44;
          break;

        case 4:
          base = 76;
          break;

        case 5:
          base = 13;
          break;

        case 6:
          base = 252;
          break;

        case 7:
          base = 232;
          break;

        case 8:
          base = 183;
          break;

        case 9:
          base = 230;
          break;

        case 10:
          base = 145;
          break;

        case 11:
          base = 247;
          break;

        case 12:
          base = 61;
          break;

        case 13:
          base = 110;
          break;

        case 14:
          base = 23;
          break;

        case 15:
          base = 89;
          break;

        case 16:
          base = 240;
          break;

        case 17:
          base = 120;
          break;

        case 18:
          base = 86;
          break;

        case 19:
          base = 180;
          break;

        case 20:
          base = 165;
          break;

        case 21:
          base = 187;
          break;

        case 22:
          base = 164;
          break;

        case 23:
          base = 62;
          break;

        case 24:
          base = 219;
          break;

        case 25:
          base = 190;
          break;

        case 26:
          base = 111;
          break;

        case 27:
          base = 94;
          break;

        case 28:
          base = 122;
          break;

        case 29:
          base = 103;
          break;

        case 30:
          base = 148;
          break;

        case 31:
          base = 57;
          break;

        case 32:
          base = 179;
          break;

        case 33:
          base = 97;
          break;

        case 34:
          base = 49;
          break;

        case 35:
          base = 192;
          break;

        case 36:
          base = 205;
          break;

        case 37:
          base = 178;
          break;

        case 38:
          base = 123;
          break;

        case 39:
          base = 238;
          break;

        case 40:
          base = 77;
          break;

        case 41:
          base = 152;
          break;

        case 42:
          base = 243;
          break;

        case 43:
          base = 82;
          break;

        case 44:
          base = 40;
          break;

        case 45:
          base = 169;
          break;

        case 46:
          base = 196;
          break;

        case 47:
          base = 236;
          break;

        case 48:
          base = 11;
          break;

        case 49:
          base = 127;
          break;

        case 50:
          base = 106;
          break;

        case 51:
          base = 206;
          break;

        case 52:
          base = 224;
          break;

        case 53:
          base = 66;
          break;

        case 54:
          base = 81;
          break;

        case 55:
          base = 254;
          break;

        case 56:
          base = 101;
          break;

        case 57:
          base = 36;
          break;

        case 58:
          base = 7;
          break;

        case 59:
          base = 0;
          break;

        case 60:
          base = 98;
          break;

        case 61:
          base = 186;
          break;

        case 62:
          base = 176;
          break;

        case 63:
          base = 241;
          break;

        case 64:
          base = 199;
          break;

        case 65:
          base = 226;
          break;

        case 66:
          base = 65;
          break;

        case 67:
          base = 250;
          break;

        case 68:
          base = 207;
          break;

        case 69:
          base = 26;
          break;

        case 70:
          base = 116;
          break;

        case 71:
          base = 203;
          break;

        case 72:
          base = 12;
          break;

        case 73:
          base = 142;
          break;

        case 74:
          base = 59;
          break;

        case 75:
          base = 1;
          break;

        case 76:
          base = 53;
          break;

        case 77:
          base = 151;
          break;

        case 78:
          base = 91;
          break;

        case 79:
          base = 107;
          break;

        case 80:
          base = 208;
          break;

        case 81:
          base = 216;
          break;

        case 82:
          base = 102;
          break;

        case 83:
          base = 74;
          break;

        case 84:
          base = 85;
          break;

        case 85:
          base = 221;
          break;

        case 86:
          base = 27;
          break;

        case 87:
          base = 156;
          break;

        case 88:
          base = 197;
          break;

        case 89:
          base = 4;
          break;

        case 90:
          base = 182;
          break;

        case 91:
          base = 119;
          break;

        case 92:
          base = 64;
          break;

        case 93:
          base = 209;
          break;

        case 94:
          base = 109;
          break;

        case 95:
          base = 48;
          break;

        case 96:
          base = 184;
          break;

        case 97:
          base = 175;
          break;

        case 98:
          base = 67;
          break;

        case 99:
          base = 92;
          break;

        case 100:
          base = 143;
          break;

        case 101:
          base = 2;
          break;

        case 102:
          base = 189;
          break;

        case 103:
          base = 58;
          break;

        case 104:
          base = 255;
          break;

        case 105:
          base = 177;
          break;

        case 106:
          base = 114;
          break;

        case 107:
          base = 41;
          break;

        case 108:
          base = 121;
          break;

        case 109:
          base = 211;
          break;

        case 110:
          base = 222;
          break;

        case 111:
          base = 172;
          break;

        case 112:
          base = 95;
          break;

        case 113:
          base = 118;
          break;

        case 114:
          base = 171;
          break;

        case 115:
          base = 233;
          break;

        case 116:
          base = 115;
          break;

        case 117:
          base = 170;
          break;

        case 118:
          base = 19;
          break;

        case 119:
          base = 249;
          break;

        case 120:
          base = 212;
          break;

        case 121:
          base = 244;
          break;

        case 122:
          base = 129;
          break;

        case 123:
          base = 130;
          break;

        case 124:
          base = 8;
          break;

        case 125:
          base = 146;
          break;

        case 126:
          base = 113;
          break;

        case 127:
          base = 125;
          break;

        case 128:
          base = 237;
          break;

        case 129:
          base = 96;
          break;

        case 130:
          base = 100;
          break;

        case 131:
          base = 3;
          break;

        case 132:
          base = 185;
          break;

        case 133:
          base = 248;
          break;

        case 134:
          base = 38;
          break;

        case 135:
          base = 6;
          break;

        case 136:
          base = 154;
          break;

        case 137:
          base = 227;
          break;

        case 138:
          base = 90;
          break;

        case 139:
          base = 168;
          break;

        case 140:
          base = 188;
          break;

        case 141:
          base = 163;
          break;

        case 142:
          base = 52;
          break;

        case 143:
          base = 231;
          break;

        case 144:
          base = 138;
          break;

        case 145:
          base = 242;
          break;

        case 146:
          base = 72;
          break;

        case 147:
          base = 51;
          break;

        case 148:
          base = 14;
          break;

        case 149:
          base = 228;
          break;

        case 150:
          base = 88;
          break;

        case 151:
          base = 161;
          break;

        case 152:
          base = 112;
          break;

        case 153:
          base = 83;
          break;

        case 154:
          base = 167;
          break;

        case 155:
          base = 117;
          break;

        case 156:
          base = 32;
          break;

        case 157:
          base = 159;
          break;

        case 158:
          base = 50;
          break;

        case 159:
          base = 214;
          break;

        case 160:
          base = 215;
          break;

        case 161:
          base = 87;
          break;

        case 162:
          base = 54;
          break;

        case 163:
          base = 223;
          break;

        case 164:
          base = 239;
          break;

        case 165:
          base = 29;
          break;

        case 166:
          base = 132;
          break;

        case 167:
          base = 133;
          break;

        case 168:
          base = 166;
          break;

        case 169:
          base = 157;
          break;

        case 170:
          base = 21;
          break;

        case 171:
          base = 194;
          break;

        case 172:
          base = 155;
          break;

        case 173:
          base = 55;
          break;

        case 174:
          base = 39;
          break;

        case 175:
          base = 80;
          break;

        case 176:
          base = 198;
          break;

        case 177:
          base = 78;
          break;

        case 178:
          base = 30;
          break;

        case 179:
          base = 229;
          break;

        case 180:
          base = 22;
          break;

        case 181:
          base = 35;
          break;

        case 182:
          base = 93;
          break;

        case 183:
          base = 63;
          break;

        case 184:
          base = 16;
          break;

        case 185:
          base = 147;
          break;

        case 186:
          base = 158;
          break;

        case 187:
          base = 25;
          break;

        case 188:
          base = 195;
          break;

        case 189:
          base = 84;
          break;

        case 190:
          base = 149;
          break;

        case 191:
          base = 201;
          break;

        case 192:
          base = 18;
          break;

        case 193:
          base = 104;
          break;

        case 194:
          base = 70;
          break;

        case 195:
          base = 210;
          break;

        case 196:
          base = 60;
          break;

        case 197:
          base = 140;
          break;

        case 198:
          base = 37;
          break;

        case 199:
          base = 17;
          break;

        case 200:
          base = 56;
          break;

        case 201:
          base = 5;
          break;

        case 202:
          base = 108;
          break;

        case 203:
          base = 45;
          break;

        case 204:
          base = 46;
          break;

        case 205:
          base = 225;
          break;

        case 206:
          base = 28;
          break;

        case 207:
          base = 24;
          break;

        case 208:
          base = 68;
          break;

        case 209:
          base = 135;
          break;

        case 210:
          base = 124;
          break;

        case 211:
          base = 253;
          break;

        case 212:
          base = 246;
          break;

        case 213:
          base = 191;
          break;

        case 214:
          base = 9;
          break;

        case 215:
          base = 160;
          break;

        case 216:
          base = 20;
          break;

        case 217:
          base = 144;
          break;

        case 218:
          base = 217;
          break;

        case 219:
          base = 69;
          break;

        case 220:
          base = 204;
          break;

        case 221:
          base = 153;
          break;

        case 222:
          base = 47;
          break;

        case 223:
          base = 79;
          break;

        case 224:
          base = 128;
          break;

        case 225:
          base = 193;
          break;

        case 226:
          base = 150;
          break;

        case 227:
          base = 235;
          break;

        case 228:
          base = 200;
          break;

        case 229:
          base = 174;
          break;

        case 230:
          base = 137;
          break;

        case 231:
          base = 75;
          break;

        case 232:
          base = 173;
          break;

        case 233:
          base = 10;
          break;

        case 234:
          base = 162;
          break;

        case 235:
          base = 245;
          break;

        case 236:
          base = 202;
          break;

        case 237:
          base = 141;
          break;

        case 238:
          base = 131;
          break;

        case 239:
          base = 251;
          break;

        case 240:
          base = 181;
          break;

        case 241:
          base = 15;
          break;

        case 242:
          base = 34;
          break;

        case 243:
          base = 218;
          break;

        case 244:
          base = 220;
          break;

        case 245:
          base = 99;
          break;

        case 246:
          base = 42;
          break;

        case 247:
          base = 31;
          break;

        case 248:
          base = 136;
          break;

        case 249:
          base = 71;
          break;

        case 250:
          base = 134;
          break;

        case 251:
          base = 33;
          break;

        case 252:
          base = 213;
          break;

        case 253:
          base = 73;
          break;

        case 254:
          base = 126;
          break;

        default:
          base = 234;
      }
      int offset = base;
      int lowMask = low - offset;
      if (lowMask < 0)
      {
        lowMask += 256;
      }
      int highMask = high - offset;
      if (highMask < 0)
      {
        highMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++)
      {
        if (pos % 2 == 0)
        {
          chars[pos] = (char) (chars[pos] ^ lowMask);
          lowMask = (lowMask >>> 3 | lowMask << 5) & 255;
          lowMask = (lowMask ^ chars[pos]) & 255;
        }
        else
        {
          chars[pos] = (char) (chars[pos] ^ highMask);
          highMask = (highMask >>> 3 | highMask << 5) & 255;
          highMask = (highMask ^ chars[pos]) & 255;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
}
