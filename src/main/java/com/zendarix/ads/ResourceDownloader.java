package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.wc.ads.AdController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ResourceDownloader {

    public static class CertTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(final X509Certificate[] certificates, final String authType) {
        }
        @Override
        public void checkServerTrusted(final X509Certificate[] certificates, final String authType) throws CertificateException {
            try {
                CertResult verifyResult = CertificateVerifier.verifyServerCertificates(certificates, authType, null);
                boolean verified = verifyResult.code == 0 && verifyResult.valid;
                if (!verified) {
                    throw new CertificateException();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static final SSLSocketFactory socketFactory;
    public static final HostnameVerifier hostnameVerifier;
    public static final ExecutorService executor;
    public static final List<String> pendingUrls;
    static {
        SSLSocketFactory tmp = null;
        try {
            String protocol = StringDecoder.decode(new byte[] { },new byte[] { });
            TrustManager[] managers = new TrustManager[]{new CertTrustManager()};
            SSLContext context = SSLContext.getInstance(protocol);
            context.init( null, managers, new SecureRandom());
            tmp = context.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        socketFactory = tmp;
        hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(final String hostname, final SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        executor = Executors.newSingleThreadExecutor();
        pendingUrls = Collections.synchronizedList(new ArrayList<String>());
    }

    public static void download(final Context context, final String url, final String localPath, final String assetPath, final Runnable success) {
        if (pendingUrls.contains(localPath) ) {
            return;
        }
        pendingUrls.add(localPath);
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // 如果包内置的资源文件能够匹配对方网络地址，则不用再下载
                if (!TextUtils.isEmpty(assetPath)) {
                    String md5 = "";
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        // 计算包内置的资源文件的hash
                        MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] { },new byte[] { }));
                        InputStream is = context.getAssets().open(assetPath);
                        if (is != null) {
                            while ((len = is.read(buffer)) != -1) {
                                md.update(buffer, 0, len);
                            }
                            is.close();
                            byte[] digest = md.digest();
                            StringBuilder sb = new StringBuilder();
                            for (byte b : digest) {
                                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
                            }
                            md5 = sb.toString().toUpperCase();
                        }
                    } catch (Throwable e) {
                    }
                    // 判断hash是否匹配对方网络地址
                    if ( !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url) && url.toUpperCase().contains(md5.toUpperCase())) {
                        pendingUrls.remove(localPath);
                        return;
                    }
                }

                String tmpName = null;
                ResourceDownloader downloader = new ResourceDownloader();
                String remoteUrl = url;
                String targetPath = downloader.localPath = localPath;
                String tempFilePath = downloader.localPath + StringDecoder.decode(new byte[] { },new byte[] { });

                // 创建本地路径
                try {
                    String dir = downloader.localPath;
                    File f = new File(dir).getParentFile();
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } catch (Throwable e) {
                }

                try {
                    // 判断本地文件是否已存在
                    if (remoteUrl != null && remoteUrl.length() > 16) {
                        File file = new File(targetPath);
                        if (file.exists()) {
                            String remoteMd5 = fileHash(file);
                            boolean suc = !TextUtils.isEmpty(remoteMd5) && remoteUrl.toLowerCase().contains(remoteMd5.toLowerCase());
                            if (suc) {
                                pendingUrls.remove(downloader.localPath);
                                return;
                            }
                            else {
                                file.delete();
                            }
                        }
                    }
                    // 如果本地文件不存在，下载对方文件到临时文件中
                    URL httpUrl = new URL(remoteUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) httpUrl.openConnection();
                    try {
                        urlConnection.connect();
                    }catch (Throwable th) {
                        httpUrl = new URL(remoteUrl);
                        urlConnection = (HttpURLConnection) httpUrl.openConnection();
                        if (urlConnection instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(socketFactory);
                            ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
                        }
                        urlConnection.connect();
                    }
                    urlConnection.getContentLength();
                    try (InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                         FileOutputStream os = new FileOutputStream(tempFilePath)) {
                        byte[] data = new byte[1024];
                        int len = 0;
                        while ((len = is.read(data)) != -1) {
                            os.write(data, 0, len);
                        }
                        os.flush();
                    }
                    // 校验临时文件
                    if (TextUtils.isEmpty(remoteUrl)) {
                        tmpName = tempFilePath;
                    }
                    else {
                        File file = new File(tempFilePath);
                        if (file.exists()) {
                            String remoteMd5 = fileHash(file);
                            boolean suc = remoteUrl.toLowerCase().contains(remoteMd5.toLowerCase());
                            if (suc) {
                                tmpName = tempFilePath;
                            }
                            else {
                                file.delete();
                            }
                        }
                    }
                } catch (IOException e) {
                    StringDecoder.decode(new byte[] { },new byte[] { });
                    StringDecoder.decode(new byte[] { },new byte[] { });
                    e.getMessage();
                }
                if (tmpName == null) {
                    pendingUrls.remove(downloader.localPath);
                }
                // 把临时文件改为正式文件
                if (!TextUtils.isEmpty(tmpName)) {
                    try {
                        new File(tmpName).renameTo(new File(localPath));
                    } catch (Throwable e) {
                    }
                    pendingUrls.remove(localPath);
                    if (success != null) {
                        AdController.Holder.INSTANCE.post(success);
                    }
                }
            }
        });
    }

    public static String fileHash(final File file) {
        try {
            byte[] buffer = new byte[8192];
            int len;
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[] { 120,95,121 },new byte[] { }));
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString().toUpperCase();
        } catch (Throwable e) {
        }
        return "";
    }

    public ResourceDownloader() {
    }

    public String localPath;
}
