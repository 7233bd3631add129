/*
 * A GET endpoint returning the names of the departments managed by the logged-in user, wrapped as
 * a JSON object whose "value" key holds an array of names. The user id comes from the security
 * context, and the department lookup goes to the injected IDeptManagerService.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.drarara.stuwork.team.service.IDeptManagerService;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("v1/api/deptmanager")
@PreAuth("permissionAll()")
public class ApiDeptManagerController {
    private IDeptManagerService deptManagerService;

    /**
     * @Description: 获取学院管理员负责学院
     * @Param: []
     * @return: org.springblade.core.tool.api.R<cn.hutool.json.JSONObject>
     */
    @GetMapping(value = "/getDeptManagerManagedDepts")
    public R<JSONObject> getDeptManagerManagedDepts() {
        BladeUser user = SecureUtil.getUser();
        // With no logged-in user the call fails before the service is reached.
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        List<String> deptNameList = deptManagerService.getDeptManagerManagedDepts(user.getUserId());
        JSONArray ja = new JSONArray();
        // A null or empty result from the service yields an empty array rather than a failure.
        if (CollectionUtil.isNotEmpty(deptNameList)) {
            deptNameList.forEach(deptName -> ja.add(deptName));
        }
        JSONObject jb = new JSONObject();
        jb.put("value", ja);
        return R.data(jb);
    }

    /**
     * Constructor injection; the service is set only here.
     */
    public ApiDeptManagerController(final IDeptManagerService deptManagerService) {
        this.deptManagerService = deptManagerService;
    }

}
