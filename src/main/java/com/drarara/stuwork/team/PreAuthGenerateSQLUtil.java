/*
 * Walks a source folder for Java controller files, loads each matching class by a name built from
 * its file path, and collects the endpoint path and a resource code for every GET or POST handler
 * method on classes annotated with PreAuth. generateSQL fills the shared static apiInfos list, and
 * main reads it afterwards, so the scan must finish before any SQL is printed. Each collected
 * entry becomes one UPDATE statement on BLADE_SCOPE_API, printed to the console for manual
 * execution. The classes must already be on the runtime classpath, because they are loaded with
 * Class.forName rather than compiled from the scanned files.
 */
package com.drarara.stuwork.team;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

public class PreAuthGenerateSQLUtil {
	public static String enter = System.getProperty("line.separator");
	//接口配置中的基本单元结构信息List
	public static List<ApiInfo> apiInfos = new ArrayList<>();

	public static void main(String[] args) {
		//文件根目录
		String dir = "D:\\Coding\\bladex-biz\\blade-service\\newcapec-stuwork-team\\src\\main\\java\\com\\newcapec\\stuwork\\team";
		//要扫描的文件类型
		String fileType = "java";
		//keyWord，文件名需包含Controller，以TempController结尾的类会被排除
		String key = "Controller";
		File rootFile = new File(dir);
		// This call fills apiInfos; the loop below prints nothing if no controller was found.
		generateSQL(rootFile, fileType, key);
		//菜单ID
		String menuId = "1674688601512103938";
		//将在控制台打印sql
		String sql = "update BLADE_SCOPE_API t set t.SCOPE_PATH = '%s',t.ADD_PREFIX = 1 where t.RESOURCE_CODE = '%s';";
		for(ApiInfo apiInfo: apiInfos){
			// SCOPE_PATH gets the full request path and RESOURCE_CODE the colon-separated code
			// built during the scan.
			String update = String.format(sql, apiInfo.url, apiInfo.code, "java代码生成的数据");
			System.out.println(update);
		}
		System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");
	}
	
	/**
	 * Recurses depth-first into subfolders; listFiles returns null for a non-directory or an I/O
	 * error, which ends that branch quietly.
	 */
	public static void generateSQL(File file, String fileType, String key) {
		File[] files = file.listFiles();
		if(files == null) {
			return;
		}
		for(File subFile : files){
			if(subFile.isDirectory()) {
				generateSQL(subFile, fileType, key);
			} else {
				String fileName = subFile.getName();
				String filePath = subFile.getPath();
				int dotIndex = fileName.lastIndexOf(".");
				if(dotIndex >= 0) {
					// The suffix is the text after the last dot, so a file with no dot is skipped;
					// a file passes only if its suffix equals fileType, key occurs after the first
					// character of its name (indexOf > 0), and TempController does not occur.
					String suffix = fileName.substring(dotIndex + 1);
					//过滤文件名称和文件类型
					if(suffix.equals(fileType) && fileName.indexOf(key) > 0 && fileName.indexOf("TempController") < 0) {
						try {
							//处理，类的注解鉴权和方法的Mapping注解
							int comIndex = filePath.lastIndexOf("com");
							int nameIndex = filePath.lastIndexOf(".");
							String packageName = filePath.substring(comIndex, nameIndex);
							//类完全名字
							String classFullName = packageName.replace("\\", ".");
							Class<?> c = Class.forName(classFullName);
							PreAuth pa = c.getAnnotation(PreAuth.class);
							// Classes without a class-level PreAuth contribute nothing.
							if (pa != null){
								RequestMapping rm = c.getAnnotation(RequestMapping.class);
								// Only the first class-level RequestMapping value is used as the
								// path prefix.
								String prefix = rm.value()[0];
								Method[] methods = c.getDeclaredMethods();
								for (Method mth : methods) {
									// A new ApiInfo per method; it is kept only if a GET or POST
									// mapping set its url.
									ApiInfo info = new ApiInfo();
									Annotation[] annotations = mth.getDeclaredAnnotations();
									for (Annotation ann : annotations) {
										String annName = ann.annotationType().getName();
										if (annName.equals("org.springframework.web.bind.annotation.GetMapping")) {
											GetMapping getMapping = (GetMapping) ann;
											String[] vv = getMapping.value();
											String url = vv[0];

											if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
												String test = "oo";
												System.out.println("这里有问题");
											}
											if(!url.startsWith("/")){
												url = "/" + url;
											}
											//这个是兼容/v1/mvc/device/event/{deviceNo}/{eventName}
											if(url.contains("{")){
												int braceIndex = url.indexOf("{");
												// Cuts before the character preceding the first
												// brace: "/event/{deviceNo}/{eventName}" has the
												// brace at index 7, giving substring(0, 6) =
												// "/event".
												url = url.substring(0, braceIndex - 1);
											}
											String code = classFullName + url;
											code = code.replace(".", ":");
											// Example: "com.acme.AController" + "/list" becomes
											// "com:acme:AController:list".
											code = code.replace("/", ":");
											info.code = code;
											info.url = url;
										}
										// Same handling as GET, except that path placeholders in
										// braces are kept in the url.
										if (annName.equals("org.springframework.web.bind.annotation.PostMapping")) {
											PostMapping getMapping = (PostMapping) ann;
											String[] vv = getMapping.value();
											String url = vv[0];

											if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
												String test = "oo";
												System.out.println("这里有问题");
											}
											if(!url.startsWith("/")){
												url = "/" + url;
											}
											String code = classFullName + url;
											code = code.replace(".", ":");
											code = code.replace("/", ":");
											info.code = code;
											info.url = url;
										}
										if (annName.equals("io.swagger.annotations.ApiOperation")) {
											ApiOperation apiOperation = (ApiOperation) ann;
											String vv = apiOperation.value();
											if (vv == null || vv.isEmpty() || vv.equalsIgnoreCase("null")) {
												info.name = "需要通过ApiOperation补充接口功能描述";
											} else {
												info.name = vv;
											}
										}
									}
									if (info.url != null){
										// Example: prefix "v1/api/x" + "/list" gives
										// "v1/api/x/list", and the next step makes it
										// "/v1/api/x/list".
										String url = prefix + info.url;
										if(!url.startsWith("/")){
											url = "/" + url;
										}
										info.url = url;
										if (info.name == null || info.name.isEmpty() || info.name.equalsIgnoreCase("null")) {
											info.name = "需要补充ApiOperation";
										}
										apiInfos.add(info);
									}
								}
							}
						} catch (ClassNotFoundException e) {
							// A class that cannot be loaded is reported, and the scan goes on with
							// the next file.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
}
