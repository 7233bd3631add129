/*
 * Data access for StuworkMiPerson rows: BaseMapper gives CRUD, and the added methods page person
 * VOs and payment statistics, fetch batch info, check insurance, list applied purchases, update
 * bank details by student number and find a Student by identity card.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.vo.MiAppliedVO;
import com.drarara.stuwork.daily.vo.MiPersonStatisticVO;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生医保人员表 Mapper 接口
 *
 */
public interface StuworkMiPersonMapper extends BaseMapper<StuworkMiPerson> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuworkMiPerson
	 * @return
	 */
	List<StuworkMiPersonVO> selectStuworkMiPersonPage(IPage page, @Param("query") StuworkMiPersonVO stuworkMiPerson);


	/**
	 * 根据批次id获得批次信息
	 * @param batchId
	 * @return
	 */
    StuworkMiPersonVO selectMibatchByInsuredYear(String batchId);

	/**
	 * 查找有没有投保
	 * @param studentNo
	 * @param insuredYear
	 */
	Integer isBeenInsured(String studentNo, String insuredYear);

	/**
	 * 分页统计人员缴费
	 * @param page
	 * @param miPersonStatistic
	 * @return
	 */
	List<MiPersonStatisticVO> selectPersonStatisticPage(IPage page,@Param("query") MiPersonStatisticVO miPersonStatistic);

	/**
	 * 查已购买缴费信息
	 * @return
	 */
	List<MiAppliedVO> selectApplied(String studentNo);

    /**
     * Three unannotated arguments are bound as param1 to param3; void, so no affected-row count
     * reaches the caller.
     */
    void updateBankBySNo(String studentNo, String bankAccount, String bankCode);

	/**
	 * Single result: null if no student matches, an exception if several do.
	 */
	Student getStudentByIdCard(String idCard);
}
