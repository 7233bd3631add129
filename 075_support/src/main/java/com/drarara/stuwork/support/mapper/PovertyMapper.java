package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 困难生建档 Mapper 接口
 */
public interface PovertyMapper extends BaseMapper<Poverty> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param poverty
	 * @return
	 */
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);

	/**
	 * 查询困难级别
	 * @param povertyLevelVO
	 * @return
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query")PovertyLevelVO povertyLevelVO);

	/**
	 * 根据年级分组
	 * @param poverty
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByGrade(@Param("query")PovertyVO poverty);

	/**
	 * 根据困难类型分组
	 * @param poverty
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByLevel(@Param("query")PovertyVO poverty);

	/**
	 * Excel列表
	 * @param poverty
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> selectPovertyList(@Param("query")PovertyVO poverty);

	/**
	 * 学校审批列表
	 * @param page
	 * @param povertyVO
	 * @return  List<PovertyVO>
	 */
	List<PovertyVO> getBatchApprovePage(IPage page,@Param("query") PovertyVO povertyVO);

	/**
	 * 院系分配列表
	 * @return List<PovertyQuotaDetailVO>
	 */
	List<PovertyQuotaDetailVO> getDept();

	/**
	 *审批时统计各等级的审批人数和申请人数
	 * @param povertyVO
	 * @return List<PovertyVO>
	 */

	List<PovertyVO> getApproveNumber(@Param("query") PovertyVO povertyVO);

}
