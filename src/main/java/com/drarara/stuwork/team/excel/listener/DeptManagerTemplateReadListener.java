/*
 * Checks rows of a department-manager sheet before they are saved. The constructor stores the
 * service and department list, then calls afterInit, which builds a department-name-to-id map and
 * takes the tenant's teacher-number map from BaseCache. verifyHandler resolves each row's teacher
 * number to a teacher id and its comma-separated department names to a comma-joined id string.
 * saveDataBase hands the accepted rows to deptManagerService.importExcel.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.service.IDeptManagerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;

public class DeptManagerTemplateReadListener extends ExcelTemplateReadListenerV1<DeptManagerTemplate> {

    private IDeptManagerService deptManagerService;

    private Map<String, TeacherCache> teacherMap;

    List<Dept> deptList;

    /**
     * Filled by afterInit. The field initializer runs before the constructor body, so the map
     * already exists when the constructor calls afterInit.
     */
    private Map<String, Long> deptMap = new HashMap<String, Long>();

    public DeptManagerTemplateReadListener(BladeUser user, IDeptManagerService deptManagerService, List<Dept> deptList) {
        super(user);
        this.deptManagerService = deptManagerService;
        this.deptList = deptList;
        // Must come after deptList is assigned, because afterInit reads it.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuworkteam:deptmanager:" + user.getUserId();
    }

    @Override
    public void afterInit() {

        if(deptList != null && !deptList.isEmpty()){
            deptList.forEach(dept -> {
                // Names are the keys, so if two departments share a name, the one later in the
                // list wins.
                Long l = deptMap.put(dept.getDeptName(), dept.getId());
            });
        }

        Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
        if (teacherMapNoToTeacher == null || teacherMapNoToTeacher.isEmpty()) {
            // An empty map makes every teacher number fail the lookup in verifyHandler instead of
            // hitting a null map.
            teacherMap = new HashMap<>();
        } else {
            teacherMap = teacherMapNoToTeacher;
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<DeptManagerTemplate> successList, BladeUser user) {
        return deptManagerService.importExcel(successList, user);
    }


    @Override
    public boolean verifyHandler(DeptManagerTemplate entity) {
        // Every failing check records a message and clears isSuccess instead of returning, so one
        // row can report both a teacher problem and a department problem.
        boolean isSuccess = true;

        if (StrUtil.hasBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[教工号]不能为空");
            isSuccess = false;
        } else {
            if (teacherMap.containsKey(entity.getTeacherNo())) {
                entity.setTeacherId(teacherMap.get(entity.getTeacherNo()).getId());
            } else {
                setErrorMessage(entity, "[教工号]指定教工号不存在");
                isSuccess = false;
            }
        }
        StringBuilder deptIds = new StringBuilder();

        if (StrUtil.hasBlank(entity.getDeptName())) {
            setErrorMessage(entity, "[管理学院]不能为空");
            isSuccess = false;
        } else {
            //拆分deptName
            String[] deptArr = entity.getDeptName().split(",");
            //循环判断deptArr是否在deptMap中

            for (String s : deptArr) {
                //判断s是否在deptMap中

                if(!deptMap.containsKey(s)){
                    // Names are matched exactly after splitting on commas, with no trimming, so
                    // "A, B" looks up " B".
                    setErrorMessage(entity, "【无效数据】:"+s+"信息错误");
                    isSuccess = false;
                }else {
                    int x=0;
                    //获取deptMap中s对应的id

                    String deptId =deptMap.get(s)+"";

                    // Collects ids with a trailing comma; names A,B mapped to 1 and 2 give "1,2,".
                    deptIds.append(deptId).append(",");
                }

            }

        }

        // Ids are written only when the whole row passed; the last character, the trailing comma,
        // is cut, so "1,2," becomes "1,2".
        if (isSuccess) {
            //整理deptIds,格式：id1,id2,id3
            entity.setDeptIds(deptIds.substring(0, deptIds.length() - 1));
        }

        return isSuccess;
    }
}
