/*
 * Saves and updates scholarship nomination rows together with their BonusDetail rows, and logs
 * each newly saved detail through the history service. report, pass and reject take composite
 * "nominateId:deptId:majorId:grade" keys, look up the matching student ids and write a new detail
 * status for them. The class also builds a major → grade → class tree from flat org rows and
 * assembles a per-rank pivot SQL column list for the department view. Methods marked
 * @Transactional roll back every earlier write in the call if any step throws.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.enums.DataSourceEnum;
import com.drarara.stuwork.bonus.enums.ExamineStatusEnum;
import com.drarara.stuwork.bonus.mapper.BonusBatchNominateMapper;
import com.drarara.stuwork.bonus.mapper.BonusNominateMapper;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.service.IBonusNominateService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.util.ExamineStatusUtil;
import com.drarara.stuwork.bonus.util.UpdateUtil;
import com.drarara.stuwork.bonus.vo.BonusBatchNominateVO;
import com.drarara.stuwork.bonus.vo.BonusNominateStudentVO;
import com.drarara.stuwork.bonus.vo.BonusNominateVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.ConditionClassVO;
import com.drarara.stuwork.bonus.vo.ConditionGradeVO;
import com.drarara.stuwork.bonus.vo.ConditionMajorVO;
import com.drarara.stuwork.bonus.vo.TempConditionTreeVO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 奖学金提名表 服务实现类
 *
 */
@Service
@AllArgsConstructor
@Slf4j
public class BonusNominateServiceImpl extends BasicServiceImpl<BonusNominateMapper, BonusNominate> implements IBonusNominateService {

	private BonusBatchNominateMapper bonusBatchNominateMapper;

	private IBonusDetailService bonusDetailService;

	private  IBonusTypeService bonusTypeService;

	private IBonusHistoryService bonusHistoryService;

	@Override
	public IPage<BonusNominateVO> selectBonusNominatePage(IPage<BonusNominateVO> page, BonusNominateVO bonusNominate) {
		return page.setRecords(baseMapper.selectBonusNominatePage(page, bonusNominate));
	}

	@Override
	public List<TreeMap<Object, Object>> selectBonusBatchNominatePage(BonusBatchNominateVO bonusBatchNominateVO, String teacherId) {
		return bonusBatchNominateMapper.selectBonusNominatePage(bonusBatchNominateVO,teacherId);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveVO(BonusNominateVO bonusNominateVO) {
		// A missing status defaults to the UNCOMMITTED code as a string. Details further down get
		// the enum's description text instead of its code.
		if(bonusNominateVO.getExamineStatus()==null){
			bonusNominateVO.setExamineStatus(ExamineStatusEnum.UNCOMMITTED.getCode()+"");
		}

		// The nomination is saved first because its generated id is read back on the next line and
		// stamped onto every detail as nominateId.
		boolean result = this.save(bonusNominateVO);
		Long bonusNominateVOId = bonusNominateVO.getId();
		List<BonusDetail> bonusDetails = bonusNominateVO.getBonusDetails();
		if(CollectionUtil.isNotEmpty(bonusDetails)){
			// One timestamp is shared, so every detail without an apply time in this call gets the
			// same value.
			LocalDateTime now = LocalDateTime.now();
			for(BonusDetail d : bonusDetails){
				d.setBatchId(bonusNominateVO.getBatchId());
				d.setBonusTypeId(bonusNominateVO.getBonusTypeId() );
				d.setApplyStatus(ExamineStatusEnum.EXAMINING.getDesc());
				d.setDataSource(DataSourceEnum.NOMINATE.getCode());
				d.setNominateId(bonusNominateVOId);
				if(null == d.getApplyTime()){
					d.setApplyTime(now);
				}
				// The non-short-circuit &= still saves every remaining detail after a false. The
				// history insert result is not counted in the return value.
				result &= bonusDetailService.save(d);
				//保存奖学金明细变更记录
				bonusHistoryService.insertBonusRecord(d);
			}
		}
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean updateVOById(BonusNominateVO bonusNominateVO) {
		// Only the outcome of the nomination row update is returned, and the result of the
		// detail-list update is not folded into it.
		boolean result = this.updateById(bonusNominateVO);
		Long bonusNominateVOId = bonusNominateVO.getId();
		List<BonusDetail> bonusDetails = bonusNominateVO.getBonusDetails();
		LocalDateTime now = LocalDateTime.now();
		// Three callbacks are passed. The first and third copy dept, major and grade only when all
		// three are non-blank on the VO. The second fills a missing apply time with the shared
		// now. The third sets the REJECT description where the other two set EXAMINING.
		UpdateUtil.updateList(bonusDetailService, bonusDetails,
			new BonusDetail(), (d)->{
				d.setBatchId(bonusNominateVO.getBatchId());
				d.setBonusTypeId(bonusNominateVO.getBonusTypeId() );
				d.setApplyStatus(ExamineStatusEnum.EXAMINING.getDesc());
				d.setDataSource(DataSourceEnum.NOMINATE.getCode());
				d.setNominateId(bonusNominateVOId);
				if(StringUtils.isNotBlank(bonusNominateVO.getDeptId()) &&
					StringUtils.isNotBlank(bonusNominateVO.getMajorId()) &&
					StringUtils.isNotBlank(bonusNominateVO.getGradeId())){
					d.setDeptId(bonusNominateVO.getDeptId());
					d.setMajorId(bonusNominateVO.getMajorId());
					d.setGradeId(bonusNominateVO.getGradeId());
				}
		},(d)->{
			d.setBatchId(bonusNominateVO.getBatchId());
			d.setBonusTypeId(bonusNominateVO.getBonusTypeId() );
			if(null == d.getApplyTime()){
				d.setApplyTime(now);
			}
			d.setApplyStatus(ExamineStatusEnum.EXAMINING.getDesc());
			d.setDataSource(DataSourceEnum.NOMINATE.getCode());
			d.setNominateId(bonusNominateVOId);
		}, new BonusDetail(), (d)->{
			d.setBatchId(bonusNominateVO.getBatchId());
			d.setBonusTypeId(bonusNominateVO.getBonusTypeId() );
			d.setApplyStatus(ExamineStatusEnum.REJECT.getDesc());
			d.setDataSource(DataSourceEnum.NOMINATE.getCode());
			d.setNominateId(bonusNominateVOId);
			if(StringUtils.isNotBlank(bonusNominateVO.getDeptId()) &&
				StringUtils.isNotBlank(bonusNominateVO.getMajorId()) &&
				StringUtils.isNotBlank(bonusNominateVO.getGradeId())){
				d.setDeptId(bonusNominateVO.getDeptId());
				d.setMajorId(bonusNominateVO.getMajorId());
				d.setGradeId(bonusNominateVO.getGradeId());
			}
		}); // 作更新
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateVO(BonusNominateVO bonusNominateVO) {
		// A null id means a new nomination, and any id means an update of the existing one.
		return bonusNominateVO.getId() == null? this.saveVO(bonusNominateVO):this.updateVOById(bonusNominateVO);
	}

	/**
	 * 提名提交:将提名状态修改为审核中
	 * @param id
	 * @return
	 */
	@Override
	public boolean commit(Long id) {
		// Only the id and status are populated, so the mapper's commit statement receives nothing
		// else from this object.
		BonusNominate n = new BonusNominate();
		n.setId(id);
		n.setExamineStatus("");
		n.setExamineStatus(ExamineStatusEnum.EXAMINING.getCode()+"");
		return baseMapper.commit(n);
	}

	/**
	 * 上报
	 * @param ids
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean report(List<String> ids) {
		boolean result = true;
		// Blank entries are skipped. Any malformed entry throws, which rolls back the status
		// updates already made for earlier entries in the list.
		for (int i =0 ; i < ids.size(); i++) {
			if(StringUtils.isNotBlank(ids.get(i))){
				// For example, "12:D1:M3:2020" yields four parts. split drops trailing empty
				// strings, so "12:D1:M3:" gives three parts and fails the format check, not the
				// blank-grade check.
				String[] condition = ids.get(i).split(":");
				if (condition.length != 4) {
					throw new RuntimeException("参数格式错误");
				}
				if (StringUtils.isBlank(condition[0])) {//提名ID
					throw new RuntimeException("提名ID不能为空");
				}
				if (StringUtils.isBlank(condition[1])) {//部门ID
					throw new RuntimeException("院系ID不能为空");
				}
				if (StringUtils.isBlank(condition[2])) {//专业ID
					throw new RuntimeException("专业ID不能为空");
				}
				if (StringUtils.isBlank(condition[3])) {//年级
					throw new RuntimeException("年级不能为空");
				}
				List<String> studentIds = bonusDetailService.getStaticStudentIds(condition[0], condition[1], condition[2], condition[3]);
				if (studentIds != null && studentIds.size() > 0) {
					// The enum's description text is written, not its code. When no students
					// match, nothing is updated and result stays as it was.
					result &= bonusDetailService.updateNominateStatus(ExamineStatusEnum.REPORT.getDesc(), studentIds);
				}
			}
		}
		return result;
	}

	/**
	 * 通过
	 * @param ids
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean pass(List<String> ids) {
		boolean result = true;
		// The parsing and validation are the same as in report, and only the PASS status written
		// differs.
		for (int i =0 ; i < ids.size(); i++) {
			if(StringUtils.isNotBlank(ids.get(i))){
				String[] condition = ids.get(i).split(":");
				if (condition.length != 4) {
					throw new RuntimeException("参数格式错误");
				}
				if (StringUtils.isBlank(condition[0])) {//提名ID
					throw new RuntimeException("提名ID不能为空");
				}
				if (StringUtils.isBlank(condition[1])) {//部门ID
					throw new RuntimeException("院系ID不能为空");
				}
				if (StringUtils.isBlank(condition[2])) {//专业ID
					throw new RuntimeException("专业ID不能为空");
				}
				if (StringUtils.isBlank(condition[3])) {//年级
					throw new RuntimeException("年级不能为空");
				}
				List<String> studentIds = bonusDetailService.getStaticStudentIds(condition[0], condition[1], condition[2], condition[3]);
				if (studentIds != null && studentIds.size() > 0) {
					result &= bonusDetailService.updateNominateStatus(ExamineStatusEnum.PASS.getDesc(), studentIds);
				}
			}
		}
		return result;
	}

	/**
	 * 驳回
	 * @param rejectReason
	 * @param ids
	 * @return
	 */

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean reject(String rejectReason, List<String> ids) {
		boolean result = true;
		// The parsing is the same as in report. The reject reason is passed with every group, so
		// all matched students share one reason.
		for (int i =0 ; i < ids.size(); i++) {
			if(StringUtils.isNotBlank(ids.get(i))){
				String[] condition = ids.get(i).split(":");
				if (condition.length != 4) {
					throw new RuntimeException("参数格式错误");
				}
				if (StringUtils.isBlank(condition[0])) {//提名ID
					throw new RuntimeException("提名ID不能为空");
				}
				if (StringUtils.isBlank(condition[1])) {//部门ID
					throw new RuntimeException("院系ID不能为空");
				}
				if (StringUtils.isBlank(condition[2])) {//专业ID
					throw new RuntimeException("专业ID不能为空");
				}
				if (StringUtils.isBlank(condition[3])) {//年级
					throw new RuntimeException("年级不能为空");
				}
				List<String> studentIds = bonusDetailService.getStaticStudentIds(condition[0], condition[1], condition[2], condition[3]);
				if (studentIds != null && studentIds.size() > 0) {
					result &= bonusDetailService.updateNominateStatusForReject(ExamineStatusEnum.REJECT.getDesc(), studentIds, rejectReason);
				}
			}
		}
		return result;
	}

	//根据奖学金批次和类型ID查询是否已进行奖学金提名
	@Override
	public BonusNominate selectByBatchAndTypeId(Long batchId, Long typeId,String deptId) {
		return baseMapper.selectByBatchAndTypeId(batchId, typeId,deptId);
	}

	/**
	 * 级联部门查询
	 *
	 * @param teacherId
	 * @return
	 */
	@Override
	public List<ConditionMajorVO> getConditionOrgTree(String teacherId) {
		List<ConditionMajorVO> data = new ArrayList<>();
		List<TempConditionTreeVO> orgTree = baseMapper.getConditionOrgTree(teacherId);

		//(majorId)
		Map<String, List<TempConditionTreeVO>> groupByMajorId = orgTree.stream().collect(Collectors.groupingBy(TempConditionTreeVO::getMajorId));

		//(majorId,gradeList)
		groupByMajorId.forEach((majorId, gradeList) -> {
			// This scans for the first row of the current major only to take its name and
			// department, then breaks, so each major yields exactly one node.
			for (TempConditionTreeVO tempTreeVO : orgTree) {
				if(!tempTreeVO.getMajorId().equals(majorId))
					continue;
				ConditionMajorVO majorVO = new ConditionMajorVO();
				majorVO.setId(majorId);
				majorVO.setTitle(tempTreeVO.getMajorName());
				majorVO.setParentId(tempTreeVO.getDeptId());
				majorVO.setParentName(tempTreeVO.getDeptName());

				List<ConditionGradeVO> majorChildren = new ArrayList<>();
				//(gradeId,classList)
				Map<String, List<TempConditionTreeVO>> groupByGradeId = gradeList.stream().collect(Collectors.groupingBy(TempConditionTreeVO::getGrade));
				groupByGradeId.forEach((grade, classList) -> {
					// A matching row always exists, because each grade key came from this major's
					// rows. The loop therefore builds one grade node and breaks.
					for (TempConditionTreeVO tempGrade : orgTree) {
						if(!tempGrade.getMajorId().equals(majorId) || !tempGrade.getGrade().equals(grade))
							continue;
						ConditionGradeVO gradeVO = new ConditionGradeVO();
						gradeVO.setParentId(majorId);
						gradeVO.setId(grade);
						gradeVO.setTitle(grade);

						List<ConditionClassVO> gradeChildren = new ArrayList<>();
						// Each row in the group becomes a class node, so a class listed in two
						// rows appears twice.
						classList.forEach(baseClass -> {
							ConditionClassVO classVO = new ConditionClassVO();
							classVO.setParentId(grade);
							classVO.setId(baseClass.getClassId());
							classVO.setTitle(baseClass.getClassName());
							gradeChildren.add(classVO);
						});
						gradeVO.setChildren(gradeChildren);
						majorChildren.add(gradeVO);
						break;
					}
				});
				majorVO.setChildren(majorChildren);
				data.add(majorVO);
				break;
			}
		});

		return data;
	}

	/**
	 * 根据提名表id，查询提名对象
	 *
	 * @param nominateId
	 * @return
	 */
	@Override
	public BonusNominateVO queryById(Long nominateId) {
		return baseMapper.queryById(nominateId);
	}

	/**
	 * 查询当前老师有哪些班级的学生可以提名
	 * @param teacherId
	 * @param typeId
	 * @param deptId
	 * @param majorId
	 * @param gradeId
	 * @return
	 */
	@Override
	public List<BonusNominateStudentVO> getNominateStudents(String teacherId, String typeId, String deptId, String majorId, String gradeId) {
		return baseMapper.getNominateStudents(teacherId,typeId,deptId,majorId,gradeId);
	}

	/**
	 * 老师看到的发放名单状态（根据等级分组）
	 * @param bonusTypeVO
	 * @param deptIds
	 * @param schoolYear
	 * @param grade
	 * @return
	 */
	@Override
	public List<TreeMap<Object, Object>> getDetail4DeptByRank(BonusTypeVO bonusTypeVO, List<String> deptIds,String schoolYear,String grade,String applyStatus) {
		List<BonusRankSetVO> rankSets = bonusTypeVO.getBonusRankSets();
		StringBuffer buf = new StringBuffer();
		// For each rank three pivot columns are emitted. For rank "A" they are
		// MAX(DECODE(RANK_NAME, 'A', RANK_NAME, '0')) as "A", plus the sums aliased "A分配人数" and
		// "A申请人数".
		for (int index = 0; index < rankSets.size(); index++) {
			BonusRankSet rank = rankSets.get(index);
			// String.valueOf turns a null rank name into the text "null", which is then used as
			// both the literal and the alias.
			String rankName = String.valueOf(rank.getRankName());
			String rankLiteral = toSqlLiteral(rankName);
			buf.append("MAX(DECODE(RANK_NAME, "+ rankLiteral +", RANK_NAME, '0')) as "+ toSqlAlias(rankName) + ",");
			buf.append("SUM(DECODE(RANK_NAME, "+ rankLiteral +", allocation_sum, 0)) as "+ toSqlAlias(rankName +"分配人数") +",");
			buf.append("MAX(DECODE(RANK_NAME, "+ rankLiteral +", apply_sum, 0)) as "+ toSqlAlias(rankName +"申请人数") +",");
		}

		//刪除最後一個逗號
		String sqlFragment = buf.deleteCharAt(buf.length() - 1).toString();

		List<TreeMap<Object, Object>> treeData = baseMapper.getDetail4DeptByRank(bonusTypeVO,deptIds,schoolYear,grade,sqlFragment,applyStatus);
		for (int i = 0; i < treeData.size(); i++) {
			// The raw APPLY_STATUS value, as text with null becoming "null", is replaced by
			// ExamineStatusUtil's getCode result.
			treeData.get(i).put("APPLY_STATUS",ExamineStatusUtil.INSTANCE.getCode(String.valueOf(treeData.get(i).get("APPLY_STATUS"))));
		}
		return treeData;
	}

	private static String toSqlLiteral(String value) {
		// Single quotes are doubled so a rank name such as O'K becomes the literal 'O''K'.
		return "'" + value.replace("'", "''") + "'";
	}

	private static String toSqlAlias(String name) {
		// Double quotes are doubled so the name stays one quoted identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	public List<TreeMap<Object, Object>> getDetail4Dept(BonusTypeVO bonusTypeVO, List<String> deptIds,String schoolYear,String grade,String applyStatus) {
		List<TreeMap<Object, Object>> treeData = baseMapper.getDetail4Dept(bonusTypeVO,deptIds,schoolYear,grade,applyStatus);
		for (int i = 0; i < treeData.size(); i++) {
			// This converts APPLY_STATUS the same way as the rank-grouped query, but the mapper
			// builds the columns itself.
			treeData.get(i).put("APPLY_STATUS",ExamineStatusUtil.INSTANCE.getCode(String.valueOf(treeData.get(i).get("APPLY_STATUS"))));
		}
		return treeData;
	}

	/**
	 * 查询该班级最新的提名名单
	 * @param nominateId
	 * @return
	 */
	@Override
	public List<BonusNominateStudentVO> getNominateDetail(String nominateId){
		// Unlike report, the key is not validated, and fewer than four colon-separated parts throw
		// ArrayIndexOutOfBoundsException.
		String[] params = nominateId.split(":");
		return baseMapper.getNominateDetail(params[0], params[1],params[2],params[3]);
	}

}
