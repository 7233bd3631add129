/*
 * Works out which class or department ids the current user may see, based on the user's role
 * aliases. Each role id is resolved through the system client, and the aliases are joined with
 * commas. The strongest role found then decides which single remote lookup runs. The returned map
 * holds at most one of the two keys, and it is empty when no matching role or no rows are found.
 */
package com.drarara.stuwork.support.utils;

import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;

/**
 * 学生贷款公用工具类
 */
public enum  StudentLoanUtil {
    INSTANCE;

    public static final String MAP_KEY_DEPT = "deptIdList";
    public static final String MAP_KEY_CLASS = "classIdList";

    public Map<String, List<Long>> getDataPermission(BladeUser currentUser, ISysClient sysClient, IClassTeacherClient classTeacherClient, IDeptManagerClient deptManagerClient){
        Map<String, List<Long>> valueMap = new HashMap<>();
        String roleAlias = "";// tutor=班主任 dept_manager=院系管理员
        List<Long> deptIdList = new ArrayList<>();
        List<Long> classIdList = new ArrayList<>();
        // RoleId may hold several comma-separated ids, and each is resolved on its own. For
        // example, "1,2" might yield "tutor,dept_manager". A non-numeric id throws
        // NumberFormatException.
        if(currentUser.getRoleId().contains(",")){
            String[]  splits = currentUser.getRoleId().split(",");
            for(int i=0; i<splits.length; i++){
                String roleAlia = sysClient.getRoleAlias(Long.valueOf(splits[i])).getData();
                if(i==0){
                    roleAlias = roleAlia;
                }else{
                    roleAlias = roleAlias + "," + roleAlia;
                }
            }
        }else{
            roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
        }

        String maxRole = "";
        //同时兼任多个角色时，院系管理员优先于班主任
        if (roleAlias.contains("headmaster")||roleAlias.contains("tutor")){
            maxRole = "tutor";
        }
        if (roleAlias.contains("dept_manager")){
            maxRole = "dept_manager";
        }
        if (!roleAlias.contains("dept_manager")&&!roleAlias.contains("headmaster")&&!roleAlias.contains("tutor")) {
            maxRole = "";
        }
        if("tutor".equals(maxRole)){
            // Classes are looked up by the user id as a string. The class key is put in the map
            // only when at least one class is returned.
            List<com.drarara.basedata.entity.Class> classList = classTeacherClient.selectClassListByTeacherId(currentUser.getUserId().toString()).getData();
            if(classList != null && !classList.isEmpty()){
                for (com.drarara.basedata.entity.Class c : classList) {
                    classIdList.add(c.getId());
                }
                valueMap.put(MAP_KEY_CLASS, classIdList);
            }
        }else if("dept_manager".equals(maxRole)){
            // The department lookup takes no user argument. The department key is added only when
            // the list is non-empty.
            List<Dept> deptList = deptManagerClient.getDeptByDeptManger().getData();
            if(deptList != null && !deptList.isEmpty()){
                deptList.forEach(vo -> {
                    // Drops duplicate department ids by comparing their string forms, keeping
                    // first-seen order.
                    if(!deptIdList.stream().anyMatch(deptId -> deptId.toString().equals(vo.getId().toString()))){
                        deptIdList.add(vo.getId());
                    }
                });
                valueMap.put(MAP_KEY_DEPT, deptIdList);
            }
        }
        return valueMap;
    }
}
