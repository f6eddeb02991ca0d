/*
 * Static file, bitmap and asset helpers for the app, most of them reaching the context through
 * AppMain.applicationContext. Bitmap helpers decode or scale images and encode them as JPEG bytes
 * or Base64. Asset helpers read, list, test or copy files from the APK assets into the app's files
 * directory, recursing through folders. Path helpers build locations under external storage, the
 * files directory and the asset URL scheme. Most methods catch their own exceptions and report
 * failure as null, false or an empty string instead of throwing.
 */
package com.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dorvero.meet.AppMain;
import com.dorvero.meet.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class FileUtils 
{
    
	/**
	 * 获取目录
	 * 
	 * @return
	 */
	public static String getFileDirectory()
	{
		// Gives the external storage root plus "/meet"; the folder is not created here.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/meet";
	}
    
	/**
	 * 缩放bitmap
	 * @param bitmap
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height)
    {
		// Only shrinks: a bitmap already inside width by height keeps scale 1. A 1000x500 bitmap
		// with a 200x200 target gives scale_h 0.4 and scale_w 0.2, so the smaller 0.2 yields
		// 200x100 and keeps the aspect ratio.
		int h_width = bitmap.getWidth();
		int h_height = bitmap.getHeight();
		float scale_fix = 1.0f;
		if (h_width > width || h_height > height)
		{
			float scale_h = (float) height / h_height;// 获取缩放比例
			float scale_w = (float) width / h_width;
			
			// 获取较小的值
			scale_fix = scale_h < scale_w ? scale_h : scale_w;
		}
		
		Matrix matrix = new Matrix();
		// A rotation of 0 degrees is the identity, so the scale set next is the only real
		// transform.
		matrix.setRotate(0, h_width / 2, h_height / 2);
		matrix.postScale(scale_fix, scale_fix);
        
        // Filtering is on, so the scaled pixels are smoothed rather than simply picked.
        return Bitmap.createBitmap(bitmap, 0, 0, h_width, h_height, matrix,true);
    }
    
	/**
	 * 将图片转换为byte数据
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToByte(Bitmap bitmap)
    {
        // Returns null when the bitmap is null or the write fails; otherwise returns full-quality
        // JPEG bytes.
        byte[] data = null;
        ByteArrayOutputStream baos = null;
        try 
        {
            if(bitmap != null)
            {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // Reading the bytes after close is fine, because closing a ByteArrayOutputStream
                // has no effect on its contents.
                data = baos.toByteArray();
            }
            
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            try 
            {
                if(baos != null)
                {
                    baos.flush();
                    baos.close();
                }
                
            }
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        return data;
    }
    
	/**
	 * 将图片转换为Base64编码数据
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap)
    {  
        // Same JPEG encoding at quality 100 as bitmapToByte, then Base64 text; returns null for a
        // null bitmap.
        String result = null;  
        ByteArrayOutputStream baos = null;  
        try 
        {  
	        if(bitmap != null)
	        {
                baos = new ByteArrayOutputStream();  
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	            baos.flush();  
	            baos.close();  
                
                byte[] bitmapBytes = baos.toByteArray();  
                result = Base64.encode(bitmapBytes);    
	        }   
        } 
        catch (IOException e) 
        {  
            e.printStackTrace();  
        }
        finally
        {  
            try 
            {  
                if (baos != null)
                {  
                    baos.flush();  
                    baos.close();  
                }  
            } 
            catch (IOException e)
            {  
                e.printStackTrace();  
            }  
        }  
        return result;  
    }  
   
	/**
	 * 
	 * @param bis
	 * @return
	 */
	public static Bitmap decodeFile(FileInputStream bis)
    {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        // The bounds pass read the stream; the pixels are read from its start again.
        try {
            // FileInputStream shares its position with its channel, so resetting the channel
            // rewinds the stream for the second decode.
            bis.getChannel().position(0);
        } catch (IOException e) {
            return null;
        }

        // Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE = 70;
        // Doubles scale while both halved sides stay at least 70. For 1000x600: 500x300, 250x150
        // and 125x75 all pass, then 62 fails, so scale is 8 and the result is about 125x75. An
        // image under 140 on either side keeps scale 1.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        while (true) 
        {
            if (width_tmp / scale / 2 < REQUIRED_SIZE
                    || height_tmp / scale / 2 < REQUIRED_SIZE)
            {
                break;
            }
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The scale is already a power of two, which is the form the decoder uses for
        // inSampleSize.
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(bis, null, o2);
    }
   	
   	/**
   	 * 
   	 * @param fileName
   	 * @return
   	 */
   	public static byte[] getSmallBitmap(String fileName)
   	{
        // The file is looked up under getFileDirectory(), not as a full path.
        final int widthRequest = 480;
        final int heightRequest = 800;
   		
   		String imagePath = getFileDirectory() + File.separator + fileName;
   		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读取图片尺寸
        // Bounds-only decode, so calculateInSampleSize below can read the real size.
        BitmapFactory.decodeFile(imagePath, options);
        
        //调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, widthRequest, heightRequest);
        
        //使用获取到的inSampleSize值再次解析图片
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel with no alpha, halving memory compared with ARGB_8888.
        Bitmap bit = BitmapFactory.decodeFile(imagePath, options);
        // A missing file, or one that is no image, gives no bytes.
        if (bit == null) {
            return null;
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 60 JPEG trades detail for size; recycle is safe after this because the bytes are
        // already in baos.
        bit.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        bit.recycle();
        
        return baos.toByteArray();
   	}
   	
   	/**
   	 * Needs options from a bounds decode, since it reads outWidth and outHeight. Taking the
   	 * smaller ratio keeps both sides at or above about the requested size. For 2000 wide and 1000
   	 * high against 480x800, widthRatio is round(4.17)=4 and heightRatio is round(1.25)=1, so the
   	 * result is 1.
   	 */
   	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
   	{
        //Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image within both limits keeps 1, meaning no subsampling.
        if (height > reqHeight || width > reqWidth)
        {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        
        return inSampleSize;
   	}
   	
    /**  
     * 保存图片到本地, 必须声明文件权限:<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />  
     *   
     * @param pPhotoPath 保存至SDCard下的目录
     * @param pPhotoName 文件名(例："photototake.png"), 带后缀名
     * @param pBitmap 图片Bitmap对象  
     */
    public static void savePhotoToSDCard(String pPhotoPath, String pPhotoName,  Bitmap pBitmap) 
    {    
        // SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {  
            // 已存在的目录先删除, 再重新创建
            File dir = new File(pPhotoPath);
            // File.delete removes a directory only when it is empty, so mkdirs then either
            // recreates it or leaves the existing one.
            if (dir.exists())
            {
                dir.delete();
            }
            dir.mkdirs();
            File photoFile = new File(pPhotoPath, pPhotoName); 
            
            FileOutputStream fileOutputStream = null;  
            try  
            {  
                // 实例化输出流  
                fileOutputStream = new FileOutputStream(photoFile);  
                // With a null bitmap the stream has still been opened, so an empty file is left at
                // photoFile.
                if (pBitmap != null)
                {  
                    // 将图片数据写入文件  
                    if (pBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream))
                    {
                        // 刷新  
                        fileOutputStream.flush();  
                    }
                }
            }  
            catch (FileNotFoundException e)
            {  
                // 写入失败, 删除文件  
                photoFile.delete();  
                // 打印错误信息  
                e.printStackTrace();  
            }  
            catch (IOException e)
            {  
                // 写入失败, 删除文件  
                photoFile.delete();  
                // 打印错误信息  
                e.printStackTrace();  
            }
            finally  
            {  
                try  
                {  
                    if (fileOutputStream != null)
                    {
                        fileOutputStream.close();  
                    }
                    // The caller's bitmap is recycled even on failure, so it must not be drawn or
                    // reused after this call.
                    if (pBitmap != null)
                    {
                        pBitmap.recycle();  
                    }
                }  
                catch (IOException e)  
                {  
                    // 打印错误信息  
                    e.printStackTrace();  
                }  
            }  
        }  
    }

      /** 
      * 将assets中的文件夹中文件复制到应用的文件系统中. 
      * @param dirname 目录名. 
      */  
      public static void copyAssetDirToFiles(String dirname) 
      {  
          try 
          {  
              // 在文件夹中创建/文件夹名称/的目录  
              File dir = new File(AppMain.applicationContext.getFilesDir() + "/" + dirname);  
              // mkdir creates only the last level; for nested folders the parent exists because
              // the recursive call for it ran first.
              dir.mkdir();  
              // 获取assets目录下的dirname目录集合  
              AssetManager assetManager = AppMain.applicationContext.getAssets();  
              String[] children = assetManager.list(dirname);  
      
              // An entry whose list is empty is treated as a file and copied; any other entry is
              // walked recursively with its full asset path.
              for (String child : children) 
              {  
                  child = dirname + "/" + child;  
                  String[] grandChildren = assetManager.list(child);  
      
                  if (0 == grandChildren.length) 
                  {  
                      copyAssetFileToFiles(child);  
                  } 
                  else
                  {  
                      copyAssetDirToFiles(child);  
                  }  
              }  
            } 
          catch (IOException ex) 
          {  
          }  
       }
      
      /** 
       * Return the real file path HTTP Uri 
       *  
       * @param uri 
       *            http uri 
       * @return the file path
       */  
      public static String getRealHttpUriFilePath(Uri uri) 
      {  
    	  
          StringBuffer url = new StringBuffer();  
          url.append(uri.getScheme()).append("://");  
          String host = uri.getHost();
          url.append(host);  
          if (uri.getPort() > 0) 
          {  
              url.append(":").append(uri.getPort());  
          }  
          url.append(uri.getPath());  
          String query = uri.getQuery();  
          if (null != query) 
          {  
              url.append("?").append(query);  
          }  
          return url.toString();  
      }  
      

    /** 
     * 将asset中的文件复制到应用的文件系统中. 
     * @param filename 文件名称. 
     * @throws IOException
     */  
    public static void copyAssetFileToFiles(String filename) throws IOException {  
        try {  
            // 文件不存在时才复制
            File outFile = new File(AppMain.applicationContext.getFilesDir() + "/" + filename);  
            // Existing files are never overwritten, so updated assets do not replace earlier
            // copies.
            if(!outFile.exists())  
            {  
                InputStream inputStream = AppMain.applicationContext.getAssets().open(filename);  
                // The buffer is sized from available() and filled with a single read before the
                // whole array is written out.
                byte[] data = new byte[inputStream.available()];  
                inputStream.read(data);  
                inputStream.close();  
                outFile.createNewFile();  
                FileOutputStream outputStream = new FileOutputStream(outFile);  
                outputStream.write(data);  
                outputStream.close();  
            }  
        }  
        catch (IOException ex)  
        {  
        }  
      }  
     
    public static InputStream getAssetsFileStream(String fileName)
    {
        // Returns null if the asset cannot be opened; closing a returned stream is left to the
        // caller.
        InputStream inputStream = null;
        try
        {
            inputStream = AppMain.applicationContext.getResources().getAssets().open(fileName);
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        return inputStream;
    }
    
    public static String getAssetsFile(String fileName)
    {
        // Returns the whole asset as UTF-8 text, or "" on any failure.
        String message = "";
        try
        {
        	InputStream in = AppMain.applicationContext.getResources().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			message = new String(buffer, "UTF-8");
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return message;
    }
    
    public static String[] getAssetsAllFiles(String dir)
    {
        String[] lists = null;
        try
        {
            lists = AppMain.applicationContext.getResources().getAssets().list(dir);
            
        } 
        catch (Exception e)
        {
        }
        
        return lists;
    }
    
    // 判断assets下面文件是否存在
    public static boolean isExistAssetsFile(String filePath)
    {
    	// Opening the asset is the existence test; any exception, such as a missing asset, leaves
    	// the result false.
    	boolean result = false;
    	InputStream inputStream = null;
    	try
		{
			inputStream = AppMain.applicationContext.getResources().getAssets().open(filePath);
			if (null != inputStream)
			{
				inputStream.close();
				result = true;
			}
		} 
		catch (Exception e)
		{
		}
    	
    	return result;
    }
    
    public static boolean isExistFile(String filePath)
    {
    	boolean result = false;
    	try
		{
			File file = new File(filePath);
			if (null != file)
			{
				// Tests only that the path exists, so a directory also counts.
				result = file.exists();
			}
		} 
		catch (Exception e)
		{
		}
    	
    	return result;
    }
    
    public static String getFilesPath()
    {
        // Both path helpers end with "/" so callers can append a file name directly.
        return AppMain.applicationContext.getFilesDir().getPath() + "/";
    }
    
    public static String getExternalCachePath()
    {
        return AppMain.applicationContext.getExternalCacheDir().getPath() + "/";
    }
    
    
    public static File getAppLocalSDDir() 
    {
        // Returns null unless external storage is mounted; otherwise gives <storage>/<app
        // name>/file and tries to create it.
        if (!sdAvailible()) 
        {
            return null;
        }

        File sd = Environment.getExternalStorageDirectory();
        File folder = new File(sd, getAppName());
        File fileDir = new File(folder, "file");

        fileDir.mkdirs();

        return fileDir;
    }
    
    public static String getAppName() 
    {
        String sAppName = "com_xiaoda_file";
        try 
        {

            PackageInfo pinfo = AppMain.applicationContext.getPackageManager().getPackageInfo(
                    AppMain.applicationContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // The regex escapes the dot, so a package like a.b.c becomes a_b_c; the fixed fallback
            // name is kept if the lookup fails or the name is empty.
            final String p = pinfo.packageName;

            if (!TextUtils.isEmpty(p)) 
            {
                sAppName = p.replaceAll("\\.", "_");
            }
            
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            
        }
        return sAppName;
    }
    
    public static boolean sdAvailible() 
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    public static String getAssetsPath()
    {
        return "file:///android_asset/";
    }
    
    /**
     * 复制单个文件
     * 
     * @param oldPath
     *            String 原文件路径 如：c:/fqf.txt
     * @param newPath
     *            String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath)
    {
        // Returns true only when the source exists and the whole copy completes; a missing source
        // or any exception gives false.
        boolean result = false;
        int bytesum = 0;
        int byteread = 0;
        try 
        {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) 
            {   //文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[2048];
                // Copies in 2048-byte chunks, printing the running byte total after each chunk.
                while ( (byteread = inStream.read(buffer)) != -1) 
                {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                result = true;
            }
        } 
        catch (Exception e) 
        {

        }
        
        return result;
    }

    public static int getResourceByReflect(String imageName) 
    {
        // Looks up a public static field of R.drawable by name, so "icon" gives the id of
        // R.drawable.icon.
        Class drawable = R.drawable.class;
        Field field = null;
        int r_id;
        try 
        {
            field = drawable.getField(imageName);
            // For a static field, getInt ignores the object passed in.
            r_id = field.getInt(field.getName());
        } 
        catch (Exception e)
        {
            // Any unknown name or reflection error falls back to the default error image id.
            r_id = R.drawable.default_error_img;
        }
        return r_id;
    }
    
    /**
     * 获取assets的绝对路径
     * @param path
     * @return
     */
    public static String getAssetsResourceAbsolutePath(String path)
    {
    	// Prefixes the Android asset URL scheme, the same one getAssetsPath returns.
    	return "file:///android_asset/" + path;
    }
    
    /**
     * 加载assets下的图片
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(String fileName) 
    { 
        // Returns null if the asset is missing or cannot be decoded as an image.
        Bitmap image = null; 
        AssetManager am = AppMain.applicationContext.getResources().getAssets();
        try 
        { 
            InputStream is = am.open(fileName); 
            image = BitmapFactory.decodeStream(is); 
            is.close(); 
        } 
        catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
  
        return image; 
  
    } 
}
