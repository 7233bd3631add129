/*
 * Declares queries for holiday destination records, built on BaseMapper's CRUD for
 * HolidayDestination. Paged list queries take an IPage and a HolidayDestinationDTO bound as query,
 * and the DynamicForm variants take the same inputs. Counting queries return TreeMap or plain maps
 * keyed by column name. Other methods read holiday periods and a system Param entry by key.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;
import com.drarara.stuwork.daily.vo.HolidayStayStatisticDetailTemplate;
import com.drarara.stuwork.daily.vo.HolidayStayStatisticTemplate;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

public interface HolidayDestinationMapper extends BaseMapper<HolidayDestination> {
    /**
     * 分页
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    List<HolidayDestinationVO> selectHolidayDestinationPage(IPage page, @Param("query") HolidayDestinationDTO holidayDestination);
    /**
     * Takes the same inputs as selectHolidayDestinationPage, so a caller can switch between the
     * two without changing the filter.
     */
    List<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm(IPage page, @Param("query") HolidayDestinationDTO holidayDestination);
    /**
     * 获取流向详情
     *
     * @param id
     * @return
     */
    HolidayDestinationVO getOneDetailById(@Param("id") Long id);
    /**
     * 查询流向列表
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    List<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, @Param("query") HolidayDestinationDTO holidayDestination);
    List<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, @Param("query") HolidayDestinationDTO holidayDestination);
    org.springblade.system.entity.Param getParamByKey(@Param("paramKey") String paramKey);
    List<Holiday> getCurrentHoliday(@Param("setDate")String setDate);
    /**
     * 分页查询，获取在校事件
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    List<HolidayDestinationVO> getAtSchoolInfo(IPage page, @Param("query") HolidayDestinationDTO holidayDestination);
    TreeMap getDestinationCount(String date, List<Long> deptIds, List<Long> userIds);
    TreeMap getHolidayCount(String date, List<Long> deptIds, List<Long> userIds);
    List<TreeMap> collectDeptDestinationAndBack(String date, List<Long> deptIds);
    /*根据结束时间统计返校情况*/
    List<TreeMap> collectStuworkDestinationAndBack(String date);
    /*根据预计返校时间统计*/
    List<Map<String,Object>> destinationAndBackCount(@Param("query") Map query);
    /**
     * The holiday id is passed as a String under the name holidayId, not as a Long.
     */
    List<Holiday> getHolidayList(@Param("holidayId") String holidayId);
    /*根据预计返校时间统计返校情况(不根据日期统计，统计返校的总人数)*/
    List<Map<String,Object>> estimatedHolidayBackCount(@Param("query") Map query);
    /*实际暑假停留时间统计*/
    List<HolidayStayStatisticTemplate> getHolidayStayStatistic(@Param("query") Map query);
    /*实际暑假停留时间详情统计*/
    List<HolidayStayStatisticDetailTemplate> getHolidayStayStatisticDetail(@Param("query") Map query);
    /*查询流向列表(暑假、寒假)已报送*/
    List<HolidayDestinationVO> selectIsRegisterPage(@Param("query") HolidayDestinationDTO holidayDestination);
}
