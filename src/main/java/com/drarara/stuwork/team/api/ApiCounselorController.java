/*
 * Exposes one GET endpoint that returns the students matching a keyword for a given teacher
 * number, handing the lookup to the counselor service and wrapping the list in an R response.
 */
package com.drarara.stuwork.team.api;

import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.team.service.ICounselorService;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller
 */
@RestController
@AllArgsConstructor
@RequestMapping("v1/api/counselor")
public class ApiCounselorController {


    private ICounselorService counselorService;

    /**
     * 查询下属学生
     * @param teacherNo  教工号
     * @param keyword    学号/姓名
     * @return  学生名单
     */
    @GetMapping("student/by/keyword")
    public R<List<Student>> studentListByKeyword(String teacherNo, String keyword){

        // Both parameters must be present; if either is missing, the service is skipped and the
        // response carries null data instead of an empty list.
        if (Objects.isNull(keyword) || Objects.isNull(teacherNo)){
            return R.data(null);
        }
        List<Student> studentList = counselorService.studentListByKeyword(teacherNo,keyword);
        return R.data(studentList);
    }

}
