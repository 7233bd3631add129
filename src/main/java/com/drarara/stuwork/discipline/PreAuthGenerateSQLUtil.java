/*
 * A stand-alone tool run through main that walks a source directory and finds controller classes
 * marked with @PreAuth. It loads each one by reflection and prints one SQL update per GET or POST
 * handler, setting SCOPE_PATH to the full request path where RESOURCE_CODE matches a code built
 * from the class name and path. generateSQL fills the static apiInfos list by recursing through
 * folders, and only after that does main format and print each entry. The classes it finds must be
 * on the classpath, because they are loaded by their derived names.
 */
package com.drarara.stuwork.discipline;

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
    /**
     * Results from every recursive call build up in this list, which is never cleared.
     */
    public static List<ApiInfo> apiInfos = new ArrayList<>();
    public static void main(String [] args){
        String dir = "D:\\Coding\\bladex-biz\\blade-service\\newcapec-stuwork-discipline\\src\\main\\java\\com\\drarara\\stuwork\\discipline";
        String fileType = "java";
        String key = "Controller";
        File file = new File(dir);
        generateSQL(file,fileType,key);

        String menuId = "1674688601512103938";
        // The path and the code are put in the two %s slots; a code that matches no row updates
        // nothing.
        String sql = "update BLADE_SCOPE_API t set t.SCOPE_PATH = '%s',t.ADD_PREFIX = 1 where t.RESOURCE_CODE = '%s';";

        for(ApiInfo apiInfo : apiInfos){
            String update = String.format(sql,apiInfo.url,apiInfo.code,"java代码生成的数据");
            System.out.println(update);
        }
        System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");

    }
    public static void generateSQL(File file,String fileType,String key){
        File[] files = file.listFiles();
        // listFiles gives null for a path that is not a directory or cannot be read, and the scan
        // then stops quietly.
        if(files==null){
            return ;
        }
        for (File f:files) {
            if (f.isDirectory()) {
                generateSQL(f,fileType,key);
            } else {
                //处理文件
                String fileName = f.getName();
                String filePath = f.getPath();
                int index = fileName.lastIndexOf(".");
                if(index < 0){
                    continue;
                }
                String type = fileName.substring(index + 1);
                if(!type.equals(fileType)){
                    continue;
                }
                int controllerIndex = fileName.indexOf(key);
                // The key must appear after the first character of the file name, so a name that
                // starts with "Controller" is skipped.
                if(controllerIndex<=0){
                    continue;
                }
                //临时写的对外开放接口
                if(fileName.indexOf("TempController") >= 0){
                    continue;
                }
                // Derives the class name from the path after the last "com":
                // ...\java\com\drarara\stuwork\discipline\api\ApiDisciplineController.java becomes
                // com.drarara.stuwork.discipline.api.ApiDisciplineController. Only backslashes are
                // changed to dots, so Windows separators are assumed.
                int comIndex = filePath.lastIndexOf("com");
                int zhuiIndex = filePath.lastIndexOf(".");
                String packageName = filePath.substring(comIndex,zhuiIndex);
                packageName = packageName.replace("\\",".");
                //反射注解
                try {
                    Class<?> clazz = Class.forName(packageName);
                    // Classes without @PreAuth are skipped.
                    PreAuth preAuth = clazz.getAnnotation(PreAuth.class);
                    if(preAuth == null){
                        continue;
                    }
                    //接口前缀
                    RequestMapping requestMapping = clazz.getAnnotation(RequestMapping.class);
                    // The first value of the class-level @RequestMapping is the prefix, for
                    // example /v1/api/stuwork/discipline.
                    String prefix = requestMapping.value()[0];

                    Method[] methods = clazz.getDeclaredMethods();
                    for(Method method:methods) {
                        // Each declared method gets a fresh ApiInfo, which its mapping and
                        // @ApiOperation annotations fill.
                        ApiInfo apiInfo = new ApiInfo();
                        Annotation[] annotations = method.getDeclaredAnnotations();
                        for(Annotation annotation:annotations){
                            String annotationName = annotation.annotationType().getName();
                            if(annotationName.equals("org.springframework.web.bind.annotation.GetMapping")){
                                GetMapping mapping = (GetMapping) annotation;
                                String [] vs = mapping.value();
                                String url = vs[0];
                                if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
                                    String d = "oo";
                                    System.out.println("这里有问题");
                                }
                                if(!url.startsWith("/")){
                                    url = "/"+url;
                                }
                                // In GET paths, everything from the slash before the first path
                                // variable is cut: "/detail/{id}" has "{" at index 8, so
                                // substring(0, 7) leaves "/detail".
                                if(url.contains("{")){
                                    int index2 = url.indexOf("{");
                                    url = url.substring(0,index2-1);
                                }
                                // For example, the class name plus "/disciplineDetail" becomes
                                // com:drarara:stuwork:discipline:api:ApiDisciplineController:disciplineDetail.
                                String code = packageName + url;
                                code = code.replace(".",":");
                                code = code.replace("/",":");
                                apiInfo.code = code;
                                apiInfo.url = url;
                            }
                            if(annotationName.equals("org.springframework.web.bind.annotation.PostMapping")){
                                PostMapping mapping = (PostMapping) annotation;
                                String [] vs = mapping.value();
                                String url = vs[0];
                                if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
                                    String d = "oo";
                                    System.out.println("这里有问题");
                                }
                                if(!url.startsWith("/")){
                                    url = "/"+url;
                                }
                                String code = packageName + url;
                                code = code.replace(".",":");
                                code = code.replace("/",":");
                                apiInfo.code = code;
                                apiInfo.url = url;
                            }
                            if(annotationName.equals("io.swagger.annotations.ApiOperation")){
                                ApiOperation apiOperation = (ApiOperation) annotation;
                                String note = apiOperation.value();
                                if(note == null || note.isEmpty() || note.equalsIgnoreCase("null")){
                                    note = "需要通过ApiOperation补充接口功能描述";
                                }
                                apiInfo.name = note;
                            }
                        }
                        // Methods with neither mapping, such as helper methods like isAppeal,
                        // produce no entry.
                        if(apiInfo.url == null){
                            continue;
                        }
                        // The stored path becomes prefix plus handler path, e.g.
                        // /v1/api/stuwork/discipline/disciplineDetail, with a leading slash added
                        // if the prefix lacked one.
                        String realUrl = prefix + apiInfo.url;
                        if(!realUrl.startsWith("/")){
                            realUrl = "/" + realUrl;
                        }
                        apiInfo.url = realUrl;
                        // A placeholder name stands in when @ApiOperation is missing or empty.
                        if(apiInfo.name==null || apiInfo.name.isEmpty() || apiInfo.name.equalsIgnoreCase("null") ){
                            apiInfo.name = "需要补充ApiOperation";
                        }
                        apiInfos.add(apiInfo);
                    }
                } catch (ClassNotFoundException e) {
                    // A class that cannot be loaded prints its stack trace, and scanning goes on
                    // with the next file.
                    e.printStackTrace();
                }
            }
        }
    }
}
