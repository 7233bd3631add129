/*
 * Defines the service contract for holiday destination records on top of SpringBlade's
 * BasicService, and redeclares the inherited saveOrUpdate with @Override. Paged methods take and
 * return an IPage of HolidayDestinationVO. The two export methods write directly to the servlet
 * response and may throw IOException or SQLException. The collect and count methods return TreeMap
 * or plain map rows.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.system.entity.Param;

/**
 * 流向管理 服务类
 *
 */
public interface IHolidayDestinationService extends BasicService<HolidayDestination> {
    /**
     * 分页
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    IPage<HolidayDestinationVO> selectHolidayDestinationPage (IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);
    /**
     * Takes the same DTO filter and page type as selectHolidayDestinationPage and returns a page
     * of the same element type.
     */
    IPage<HolidayDestinationVO> selectHolidayDestinationPageDynamicForm (IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);
    /**
     * 获取流向详情
     *
     * @param id
     * @return
     */
    HolidayDestinationVO getOneDetail(Long id);

    /**
     * 保存修改
     *
     * @param holidayDestination
     * @return
     */
    @Override
    boolean saveOrUpdate (HolidayDestination holidayDestination);


    /**
     * 查询流向列表
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    IPage<HolidayDestinationVO> selectHolidayPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);
    /**
     * Paired with selectHolidayPage in the same way, with identical argument and page types.
     */
    IPage<HolidayDestinationVO> selectHolidayPageDynamicForm(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);
    /**
     * 通过key获取param参数表数据
     */
    Param getParamByKey(String key);

    /**
     * 获取当前节假日
     */
    List<Holiday> getCurrentHoliday(String date);
    /**
     * 分页查询
     *
     * @param page
     * @param holidayDestination
     * @return
     */
    IPage<HolidayDestinationVO> getAtSchoolInfo(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);

    /**
     * 导出
     *
     * @param holidayDestination
     * @return
     */
    void export(HolidayDestinationDTO holidayDestination, HttpServletRequest request, HttpServletResponse response)
        throws IOException, SQLException;

    /**
     * 统计流向返校人数
     */
    List<TreeMap> collectHolidayDestinationAndBack(String date);
    /**
     * 根据班级统计
     */
    List<TreeMap> collectDeptDestinationAndBack(String date);
    /*根据结束时间统计返校情况*/
    List<TreeMap> collectStuworkDestinationAndBack(String date);
    /*根据预计返校时间统计*/
    List<Map<String,Object>> destinationAndBackCount(Map map);

    /**
     * 实际暑假停留统计_导出
     *
     * @param holidayDestinationVO
     * @return
     */
    void holidayStayStatisticExport(HolidayDestinationVO holidayDestinationVO, HttpServletRequest request, HttpServletResponse response)
        throws IOException, SQLException;
    /**
     *  离校已返校查询
     *
     * @param
     * @return
     */
    IPage<HolidayDestinationVO> selectIsRegisterPage(IPage<HolidayDestinationVO> page, HolidayDestinationDTO holidayDestination);
}
