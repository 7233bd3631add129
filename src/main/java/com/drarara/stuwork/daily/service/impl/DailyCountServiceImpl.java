/*
 * Builds two statistics results from mapper queries. The leave-and-back method fills in a default
 * time window and stuStates on the incoming VO and loads the matching rows. It then counts them
 * overall and groups them by leaveType and deptId into per-department rows sorted by deptCode. The
 * holiday method resolves a holiday id, falling back to the closest holiday, loads per-department
 * rows and adds school-wide totals and their complements. Both modify the object they receive and
 * return a map wrapped in R.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.daily.dto.HolidayCountDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.mapper.DailyCountMapper;
import com.drarara.stuwork.daily.service.IDailyCountService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.LeaveAndBackCountVO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 学生缺勤 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class DailyCountServiceImpl implements IDailyCountService {

    /**
     * Every query in both methods goes through this mapper; fields are injected through the
     * Lombok-generated constructor.
     */
    private DailyCountMapper dailyCountMapper;

    private IHolidayService holidayService;

    @Override
    public R leaveAndBackCountByDays(LeaveAndBackCountVO leaveAndBackCount) {
        Map<String,Object> resultMap = new HashMap<>();
        //默认统计时间为7天前到今天
        Date nowDate = DateUtil.now();
        // A missing start defaults to the start of the day seven days before now, and a missing
        // end to the end of today. Both are formatted with PATTERN_DATETIME, so the mapper and the
        // later parse see the same string format.
        if(Func.isEmpty(leaveAndBackCount.getQueryStartTime())){
            Date beforDate = DateUtil.minusDays(nowDate,7);
            leaveAndBackCount.setQueryStartTime(DateUtil.format(cn.hutool.core.date.DateUtil.beginOfDay(beforDate),DateUtil.PATTERN_DATETIME));
        }
        if(Func.isEmpty(leaveAndBackCount.getQueryEndTime())){
            leaveAndBackCount.setQueryEndTime(DateUtil.format(cn.hutool.core.date.DateUtil.endOfDay(nowDate),DateUtil.PATTERN_DATETIME));
        }
        if(StrUtil.isBlank(leaveAndBackCount.getStuStates())){
            leaveAndBackCount.setStuStates("01");
        }
        //查询有限时间内的全部请销假数据，然后进行筛选
        List<LeaveAndBackCountVO> list = dailyCountMapper.leaveAndBackCountByDays(leaveAndBackCount);
        //用于统计列表各项数据
        Long count = list.stream().filter(obj -> Func.isNotEmpty(obj.getId())).count();
        // Rows without an id are left out of count, shijiaCount and bingjiaCount; leaveType "02"
        // feeds shijiaCount and "01" feeds bingjiaCount.
        Long shijiaCount = list.stream().filter(obj -> Func.isNotEmpty(obj.getId()) && Func.isNotEmpty(obj.getLeaveType()) && "02".equals(obj.getLeaveType())).count();
        Long bingjiaCount = list.stream().filter(obj -> Func.isNotEmpty(obj.getId()) && Func.isNotEmpty(obj.getLeaveType()) && "01".equals(obj.getLeaveType())).count();
        // xiaojiaCount ignores id and leaveType: a row counts when its backTime lies in the window
        // with both ends inclusive, so a backTime equal to queryEndTime still counts.
        Long xiaojiaCount = list.stream()
                .filter(obj -> Func.isNotEmpty(obj.getBackTime())
                        && obj.getBackTime().compareTo(DateUtil.parse(leaveAndBackCount.getQueryStartTime(), DateUtil.PATTERN_DATETIME))>=0
                        && obj.getBackTime().compareTo(DateUtil.parse(leaveAndBackCount.getQueryEndTime(), DateUtil.PATTERN_DATETIME))<=0)
                .count();
        resultMap.put("count",count);
        resultMap.put("shijiaCount",shijiaCount);
        resultMap.put("bingjiaCount",bingjiaCount);
        resultMap.put("xiaojiaCount",xiaojiaCount);

        //逻辑处理：按照leaveType分组，然后按照deptId分组，最后统一成一个map返回值
        Map<String,Object> typeAndDeptMap = new HashMap<>();
        //按照leaveType分类
        Map<String,List<LeaveAndBackCountVO>> mapByLeaveType = list.stream()
                .collect(Collectors.groupingBy(LeaveAndBackCountVO::getLeaveType));
        //再按照deptId分组
        for(Map.Entry<String,List<LeaveAndBackCountVO>> entry : mapByLeaveType.entrySet()){
            String leaveType = entry.getKey();
            List<Map<String,Object>> resultList = new ArrayList<>(); // 用于返回值封装
            // groupingBy rejects null keys with a NullPointerException, so every row must have a
            // non-null leaveType and a non-null deptId.
            Map<Long,List<LeaveAndBackCountVO>> mapByDept = entry.getValue().stream()
                    .collect(Collectors.groupingBy(LeaveAndBackCountVO::getDeptId));
            for(Map.Entry<Long,List<LeaveAndBackCountVO>> deptEntry : mapByDept.entrySet()){
                List<LeaveAndBackCountVO> deptList = deptEntry.getValue();
                // Inside one leaveType group only the counter matching that type can be non-zero,
                // so in the "02" group bingjiaNum is always 0.
                Long shijiaNum = deptList.stream().filter(obj -> Func.isNotEmpty(obj.getId()) && Func.isNotEmpty(obj.getLeaveType()) && "02".equals(obj.getLeaveType())).count();
                Long bingjiaNum = deptList.stream().filter(obj -> Func.isNotEmpty(obj.getId()) && Func.isNotEmpty(obj.getLeaveType()) && "01".equals(obj.getLeaveType())).count();
                Map<String,Object> map = new HashMap<>();
                map.put("deptId",deptEntry.getKey());
                // Department name and code come from the group's first row, which exists because
                // groupingBy never yields an empty list.
                map.put("deptName",deptEntry.getValue().get(0).getDeptName());
                map.put("deptCode",deptEntry.getValue().get(0).getDeptCode());
                map.put("shijiaNum",shijiaNum);
                map.put("bingjiaNum",bingjiaNum);
                resultList.add(map);
            }
            // Rows are ordered by deptCode compared as strings, so "10" sorts before "9", and a
            // null deptCode throws here.
            resultList = resultList.stream().sorted(Comparator.comparing(obj -> obj.get("deptCode").toString())).collect(Collectors.toList());
            typeAndDeptMap.put(leaveType,resultList);
        }
        //封装分组数据
        resultMap.put("listMap",typeAndDeptMap);
        return R.data(resultMap);
    }

    @Override
    public R holidayCountById(HolidayCountDTO holidayCount) {
        Map<String,Object> resultMap = new HashMap<>();
        //若holidayId为空，则获取最近的节假日
        if(Func.isEmpty(holidayCount.getHolidayId())){
            // With no holidayId given, the closest holiday's id is written into the DTO; if none
            // is found, the method returns a failure without querying statistics.
            Holiday holiday = dailyCountMapper.getClosestHoliday();
            if(holiday == null){
                return R.fail("未获取到最近的节假日!");
            }
            holidayCount.setHolidayId(holiday.getId());
        }
        if(StrUtil.isBlank(holidayCount.getStuStates())){
            holidayCount.setStuStates("01");
        }
        //查询对应节假日全校各个院系统计数据
        List<HolidayCountDTO> list = dailyCountMapper.holidayCountById(holidayCount);
        //统计全部的值
        int allStuNum = list.stream().collect(Collectors.summingInt(HolidayCountDTO::getDeptNum));
        // An empty result list gives totals of zero.
        int allDestinationNum = list.stream().collect(Collectors.summingInt(HolidayCountDTO::getDestinationNum));
        int allBackNum = list.stream().collect(Collectors.summingInt(HolidayCountDTO::getBackNum));
        //全校未填写外出返校的学生数量
        int allNoDestinationNum = allStuNum - allDestinationNum;
        //全校未返校的学生数量
        int allNoBackNum = allStuNum - allBackNum;
        // The two complements are plain differences: 100 students with 80 destinations and 95 back
        // give allNoDestinationNum 20 and allNoBackNum 5.
        resultMap.put("allStuNum",allStuNum);
        resultMap.put("allDestinationNum",allDestinationNum);
        resultMap.put("allNoDestinationNum",allNoDestinationNum);
        resultMap.put("allBackNum",allBackNum);
        resultMap.put("allNoBackNum",allNoBackNum);
        // The per-department rows are returned as loaded, alongside the totals.
        resultMap.put("deptList",list); //院系数据
        return R.data(resultMap);
    }
}
