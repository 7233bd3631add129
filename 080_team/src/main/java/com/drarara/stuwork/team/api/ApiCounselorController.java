/*
 * Serves a counselor's app-side lookups through ICounselorService. One endpoint searches students
 * by keyword for a given teacher number. The other lists the class names tied to the logged-in
 * user and wraps them in a JSON object under the key "value". Neither endpoint keeps state between
 * calls.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.team.service.ICounselorService;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("v1/api/counselor")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
public class ApiCounselorController {
    private ICounselorService counselorService;

    @GetMapping("student/by/keyword")
    public R<List<Student>> studentListByKeyword(String teacherNo, String keyword) {
        // Only null is rejected, and the service is not called in that case, so the response is a
        // success with null data; an empty string still reaches the service.
        if (Objects.isNull(keyword) || Objects.isNull(teacherNo)) {
            return R.data(null);
        }
        List<Student> studentList = counselorService.studentListByKeyword(teacherNo, keyword);
        return R.data(studentList);
    }

    /**
     * 获取导员可选班级清单
     */
    @GetMapping("/getTutorLeadClasses")
    public R<JSONObject> getTutorLeadClasses() {
        // The user comes from the request's security context, so an unauthenticated call ends here
        // with a failure message.
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }

        // The literal "16" is passed to the service unchanged along with the user id.
        List<String> classNameList = counselorService.getTeacherLeadClasses(user.getUserId(), "16");
        JSONArray ja = new JSONArray();
        // A null or empty list still yields a valid body, {"value": []}; a list ["A", "B"] becomes
        // {"value": ["A", "B"]}.
        if (CollectionUtil.isNotEmpty(classNameList)) {
            classNameList.forEach(className -> {
                ja.add(className);
            });
        }
        JSONObject jb = new JSONObject();
        jb.put("value", ja);
        return R.data(jb);
    }
}
