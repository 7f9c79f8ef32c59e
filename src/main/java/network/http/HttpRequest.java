package network.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * 网络请求接口
 *
 */
public interface HttpRequest {
   int STATE_NONE = 0;

   void addHeader(String k, String v);

   boolean isMethodAllowed(@NonNull String method) throws ProtocolException;

   HttpResponse execute() throws IOException;

   String getHeader(String key);

   Map<String, List<String>> getHeaders();

   /**
    * 释放资源
    */
   void release();

   /**
    * 请求工厂  用来创建HttpRequest
    */
   interface Factory {
      HttpRequest open(String url) throws IOException;
   }
   /**
    * 返回数据的封装
    */
   interface HttpResponse {
      /**
       * 获取返回消息中的http状态码，例如200
       */
      int getResponseCode() throws IOException;

      /**
       * 获取返回的http消息，例如:OK
       */
      String getMessage();

      /**
       * 获取返回头中的数据
       *
       * @param name 头名称
       */
      @Nullable String getHeader(String name);
      @Nullable Map<String, List<String>> getHeaders();
      /**
       * 获取响应内容的输入流
       *
       * @return 响应内容输入流
       */
      InputStream getInputStream() throws IOException;
   }
}
