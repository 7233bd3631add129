/*
 * Serves the app's student cadre endpoints: searching students, listing cadres, setting a cadre,
 * changing tenure status, reading a student's active posts and checking the current user's post.
 * Each handler delegates to the injected cadre service. The two list endpoints then regroup the
 * flat result rows by class id into maps holding className, studentNum and that class's rows. The
 * single-student and current-user checks build a query DTO with tenure status "1" and reuse
 * selectListByCondition rather than separate service calls.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.service.IStuCadreService;
import com.drarara.stuwork.team.vo.StuCadreVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller
 */
@Slf4j
@RestController
@RequestMapping("/v1/api/stucadre")
@AllArgsConstructor
@Api(value = "app学工学生干部", tags = "app 学工学生干部接口")
public class ApiStuCadreController {

    /**
     * Injected through the Lombok-generated constructor; every handler here goes through it.
     */
    IStuCadreService stuCadreService;

    @ApiLog("条件查询学生")
    @GetMapping("/getStudentList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "条件查询学生", notes = "传入queryKey，根据逗号分隔的学号精确查询或者没有逗号模糊查询")
    public R<List<Object>> getStudentList(String queryKey,Long classId) {
        List<StuCadreVO> listStudent = stuCadreService.getListStudent(queryKey,classId);
        List<Object> list = new ArrayList<>();

        // A null or empty result yields an empty list rather than null data, so clients get an
        // array here.
        if (listStudent == null || listStudent.isEmpty()) {
            return R.data(list);
        }
        // Groups are keyed by classId turned into text, so a null classId becomes the key "null"
        // and all such rows share one group; being a HashMap, the output order of groups does not
        // follow the row order.
        Map<String,Map<String,Object>> map = new HashMap<>();
        listStudent.forEach(entity -> {
            Map<String, Object> objectMap;
            List<StuCadreVO> stuCadreVOList;
            //已经添加到班级
            if (map.containsKey(entity.getClassId()+"")){
                objectMap = map.get(entity.getClassId() + "");
                Object list1 = objectMap.get("list");
                stuCadreVOList = (List<StuCadreVO>) list1;
                stuCadreVOList.add(entity);
            }else {
                objectMap = new HashMap<>();
                objectMap.put("className",entity.getClassName());
                objectMap.put("studentNum",entity.getStudentNum());
                stuCadreVOList = new ArrayList<>();
                stuCadreVOList.add(entity);
                objectMap.put("list",stuCadreVOList);
                map.put(entity.getClassId()+"",objectMap);
            }
        });
        // Only the group maps are returned; the classId keys are dropped.
        map.forEach((k, v) -> {
            list.add(v);
        });
        return R.data(list);
    }

    @ApiLog("条件查询班干部列表")
    @GetMapping("/getStudentCadreList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "条件查询班干部列表", notes = "传入 stuCadreDTO")
    public R<List<Object>> getStudentCadreList(StuCadreDTO stuCadreDTO) {
        List<StuCadreVO> stuCadreList = stuCadreService.selectListByCondition(stuCadreDTO);
        // Unlike getStudentList, no match returns null data with a message rather than an empty
        // list.
        if (stuCadreList == null || stuCadreList.isEmpty()){
            return R.data(null,"未获取到学生信息");
        }
        List<Object> list = new ArrayList<>();
        Map<String,Map<String,Object>> map = new HashMap<>();
        // Grouping works as in getStudentList: one map per classId, with className and studentNum
        // from the first row and the list of all rows for that class.
        stuCadreList.forEach(entity -> {
            Map<String, Object> objectMap;
            List<StuCadreVO> stuCadreVOList;
            //已经添加到班级
            if (map.containsKey(entity.getClassId()+"")){
                objectMap = map.get(entity.getClassId() + "");
                Object list1 = objectMap.get("list");
                stuCadreVOList = (List<StuCadreVO>) list1;
                stuCadreVOList.add(entity);
            }else {
                objectMap = new HashMap<>();
                objectMap.put("className",entity.getClassName());
                objectMap.put("studentNum",entity.getStudentNum());
                stuCadreVOList = new ArrayList<>();
                stuCadreVOList.add(entity);
                objectMap.put("list",stuCadreVOList);
                map.put(entity.getClassId()+"",objectMap);
            }
        });
        map.forEach((k, v) -> {
            list.add(v);
        });
        return R.data(list);
    }

    @ApiLog("设置班干部")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "设置班干部", notes = "传入stuCadreDTO")
    public R saveOrUpdate(StuCadreDTO stuCadreDTO) {
        Long id = stuCadreService.setStudentCadre(stuCadreDTO);
        // A null id from the service is treated as failure.
        if (id == null){
            return R.fail("操作失败");
        }
        // The saved id is sent back as a string, not a number.
        return R.data(id + "");
    }
    @ApiLog("设置班干部在职状态")
    @PostMapping("/updateTenureStatus/{tenureStatus}")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "设置班干部", notes = "传入主键id")
    public R updateTenureStatus(@PathVariable String tenureStatus,@ApiParam(value = "主键集合", required = true) @RequestParam String ids ) {
        // ids is required and goes to the service as the raw string, unsplit.
        if (StrUtil.isBlank(ids)){
            return R.fail("请传入主键集合");
        }
        // Any status other than exactly "1" is normalized to "0"; for example, "2", "true" and
        // "01" all become "0".
        tenureStatus = StrUtil.equals(tenureStatus,"1")?"1":"0";
        return R.status(stuCadreService.updateTenureStatus(ids,tenureStatus));
    }

    @ApiLog("获取学生职位")
    @GetMapping("/getStudentCadre")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生职位", notes = "传入学生id")
    public R<List<String>> getStudentCadre(Long studentId) {
        // Hutool's Assert throws IllegalArgumentException when studentId is null.
        Assert.notNull(studentId,"学生id不能为空");
        StuCadreDTO stuCadreDTO = new StuCadreDTO();
        // Only records with tenure status "1" are queried, so posts whose status was set to "0"
        // are left out.
        stuCadreDTO.setTenureStatus("1");
        stuCadreDTO.setStudentId(studentId);
        List<StuCadreVO> stuCadreVOList = stuCadreService.selectListByCondition(stuCadreDTO);
        List<String> list = new ArrayList<>();
        if (stuCadreVOList == null || stuCadreVOList.isEmpty()){
            return R.data(list);
        }
        // One name is added per matching record, and duplicates are not removed.
        stuCadreVOList.forEach(stuCadreVO -> {
            list.add(stuCadreVO.getCadreCodeName());
        });
        return R.data(list);
    }

    @ApiLog("判断当前用户是不是班长")
    @GetMapping("/isClassMonitor")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "判断当前用户是不是班长", notes = "判断当前用户是不是班长")
    public R<Boolean> isClassMonitor() {
        // The logged-in user's id is used directly as the student id in the cadre query.
        Long userId = AuthUtil.getUserId();
        Assert.notNull(userId,"未获取到当前用户id");
        StuCadreDTO stuCadreDTO = new StuCadreDTO();
        stuCadreDTO.setTenureStatus("1");
        stuCadreDTO.setStudentId(userId);
        // Together with active tenure, the query filters on cadre code "01". The answer is true
        // when at least one record matches, and false when the list is null or empty.
        stuCadreDTO.setCadreCode("01");
        List<StuCadreVO> stuCadreVOList = stuCadreService.selectListByCondition(stuCadreDTO);
        return R.data(stuCadreVOList!=null && !stuCadreVOList.isEmpty());
    }
}
