/*
 * Manages student subsidy grant records: paged search, building and saving Excel import rows,
 * deleting records one at a time, and sending grant notices. Import and notice share a
 * notice-status code: imported rows start at "02", and sendNotice, when given no ids, loads the
 * "02" rows and sets them to "01" once any message batch is accepted. Dictionary caches translate
 * between display text and stored codes for grant mode and status. Notices go through
 * sendMessageClient in slices of at most 1000 messages, using the send type read from cfgProperty.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.stuwork.support.entity.SubsidyGrantDetail;
import com.drarara.stuwork.support.excel.template.SubsidyGrantDetailTemplate;
import com.drarara.stuwork.support.mapper.SubsidyGrantDetailMapper;
import com.drarara.stuwork.support.service.ISubsidyGrantDetailService;
import com.drarara.stuwork.support.vo.SubsidyGrantDetailVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class SubsidyGrantDetailServiceImpl extends BasicServiceImpl<SubsidyGrantDetailMapper, SubsidyGrantDetail> implements ISubsidyGrantDetailService {

	private static final Logger log = LoggerFactory.getLogger(SubsidyGrantDetailServiceImpl.class);
	/**
	 * Both instance fields are set by the Lombok-generated constructor; the static logger is not
	 * part of it.
	 */
	private ISendMessageClient sendMessageClient;
	private CfgProperty cfgProperty;

	@Override
	public IPage<SubsidyGrantDetailVO> selectGrantDetailPage(IPage<SubsidyGrantDetailVO> page, SubsidyGrantDetailVO subsidyGrantDetailVO) {
		// Wraps the key for a LIKE match, so "Li" becomes "%Li%"; this changes the caller's VO in
		// place.
		if (StrUtil.isNotBlank(subsidyGrantDetailVO.getQueryKey())) {
			subsidyGrantDetailVO.setQueryKey("%" + subsidyGrantDetailVO.getQueryKey() + "%");
		}
		// The third mapper argument is the id list, left null here; sendNotice is where ids are
		// passed.
		return page.setRecords(baseMapper.selectGrantDetailPage(page, subsidyGrantDetailVO, null));
	}

	/**
	 * 封装模板文件
	 *
	 * @return
	 */
	@Override
	public List<SubsidyGrantDetailTemplate> getImportTemplate() {
		List<SubsidyGrantDetailTemplate> templateList = new ArrayList<>();
		List<String> grantModeList = DictCache.getValueList("grant_mode");
		List<String> grantStatusList = DictBizCache.getValueList("grant_status");
		// The template has as many rows as the longer dictionary list, so 3 modes and 5 statuses
		// give 5 rows, and rows 4 and 5 leave the mode empty.
		int size = grantModeList.size() > grantStatusList.size() ? grantModeList.size() : grantStatusList.size();
		for (int i = 0; i < size; i++) {
			SubsidyGrantDetailTemplate template = new SubsidyGrantDetailTemplate();
			if (i == 0) {
				// Only the first row carries the month-format hint.
				template.setGrantMonth("发放月份格式为yyyy-MM, 如2024-03");
			}
			if (i < grantModeList.size()) {
				template.setGrantMode(grantModeList.get(i));
			}
			if (i < grantStatusList.size()) {
				template.setGrantStatus(grantStatusList.get(i));
			}
			templateList.add(template);
		}
		return templateList;
	}

	/**
	 * 保存导入的数据
	 *
	 * @param successList
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public boolean importExcel(List<SubsidyGrantDetailTemplate> successList, BladeUser user) {
		List<SubsidyGrantDetail> entityList = new ArrayList<>();
		// These are value-to-key maps that turn imported display text back into stored codes; text
		// missing from a dictionary is stored as a null code.
		Map<String, String> grantModeMap = DictCache.getValueKeyMap("grant_mode");
		Map<String, String> grantStatusMap = DictBizCache.getValueKeyMap("grant_status");
		if (CollectionUtil.isNotEmpty(successList)) {
			for (SubsidyGrantDetailTemplate template : successList) {
				SubsidyGrantDetail entity = new SubsidyGrantDetail();
				entity.setStudentId(template.getStudentId());
				entity.setBatchItemName(template.getItemName());
				if (StrUtil.isNotBlank(template.getGrantMode())) {
					entity.setGrantMode(grantModeMap.get(template.getGrantMode()));
				}
				if (StrUtil.isNotBlank(template.getGrantMonth())) {
					// "2024-03" splits into "2024" and "03", and parseInt drops the leading zero,
					// giving "2024年3月". Text without a dash or with non-numbers throws, and
					// rollbackFor Exception then undoes the whole import.
					String[] monthArr = template.getGrantMonth().split("-");
					entity.setGrantMonth(Integer.parseInt(monthArr[0]) + "年" + Integer.parseInt(monthArr[1]) + "月");
				}
				if (StrUtil.isNotBlank(template.getGrantAmount())) {
					// Non-numeric amount text makes BigDecimal throw, which also rolls back the
					// import.
					entity.setGrantAmount(new BigDecimal(template.getGrantAmount()));
				}
				if (StrUtil.isNotBlank(template.getActualGrantAmount())) {
					entity.setActualGrantAmount(new BigDecimal(template.getActualGrantAmount()));
				}
				if (StrUtil.isNotBlank(template.getGrantStatus())) {
					entity.setGrantStatus(grantStatusMap.get(template.getGrantStatus()));
				}
				entity.setGrantFailReason(template.getGrantFailReason());
				// Marks each row as not yet notified, so a later sendNotice call without ids picks
				// it up.
				entity.setNoticeStatus("02");
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(user.getUserId());
				entity.setIsDeleted(0);
				entity.setTenantId("000000");
				entityList.add(entity);
			}
			// A null or empty list skips saving and still returns true.
			return saveBatch(entityList);
		}
		return true;
	}

	/**
	 * 批量删除
	 *
	 * @param ids
	 * @return
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			// Each id is removed on its own, so one failure does not stop the rest from being
			// counted.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess ++;
			} else {
				cntFail ++;
			}
		}
		// Always a success response; the counts carry the outcome, e.g. 5 ids with 3 removed gives
		// 删除3条，失败2条, followed by the fixed reason text.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "助学金发放记录已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		// Returns whether removeById reported the row as removed.
		return removeById(id);
	}

	/**
	 * 发放通知
	 *
	 * @param idList
	 * @return
	 */
	@Override
	public R sendNotice(List<Long> idList, String teacherType) {
		List<SubsidyGrantDetailVO> list = new ArrayList<>();
		// Explicit ids select those records whatever their notice status; otherwise every record
		// still at notice status "02" is loaded.
		if (CollectionUtil.isNotEmpty(idList)) {
			list = baseMapper.selectGrantDetailPage(null, new SubsidyGrantDetailVO(), idList);
		} else {
			SubsidyGrantDetailVO paramVO = new SubsidyGrantDetailVO();
			paramVO.setNoticeStatus("02");
			list = baseMapper.selectGrantDetailPage(null, paramVO, null);
		}
		if (CollectionUtil.isNotEmpty(list)) {
			boolean stuIsSuccess = false;
			boolean teaIsSuccess = false;
			List<MessageReceptionVO> stuMessageList = new ArrayList<>();
			List<MessageReceptionVO> teaMessageList = new ArrayList<>();
			Map<String, List<SubsidyGrantDetailVO>> monthItemMap = list.stream()
				.collect(Collectors.groupingBy(obj -> obj.getGrantMonth() + obj.getBatchItemName()));
			for (Map.Entry<String, List<SubsidyGrantDetailVO>> entry : monthItemMap.entrySet()) {
				String entryKey = entry.getKey();
				List<SubsidyGrantDetailVO> voList = entry.getValue();
				MessageReceptionVO messageReceptionVO = new MessageReceptionVO();
				// Falls back to "platform_v6" when no send type is configured.
				String sendType = StrUtil.isNotBlank(cfgProperty.getStuworkMsgSendType()) ? cfgProperty.getStuworkMsgSendType() : "platform_v6";
				messageReceptionVO.setSendType(sendType);
				messageReceptionVO.setClassify("SUBSIDY_GRANT_DETAIL_NOTICE");
				messageReceptionVO.setName("助学金发放通知");
				messageReceptionVO.setTitle(entryKey + "发放通知");
				if (CollectionUtil.isNotEmpty(voList)) {
					for (SubsidyGrantDetailVO vo : voList) {
						// Each recipient gets its own copy of the shared template, so setting
						// person and content never alters the template reused for later
						// recipients.
						MessageReceptionVO messageVO = BeanUtil.copyProperties(messageReceptionVO, MessageReceptionVO.class);
						messageVO.setPersonNo(vo.getStudentNo());
						// Only "01" counts as granted for students; any other status, null
						// included, gets the failure text with the optional reason.
						if ("01".equals(vo.getGrantStatus())) {
							messageVO.setContent(vo.getStudentNo()
								.concat("您好,").concat(entryKey).concat("已经发放,请及时查收。"));
						} else {
							String failMessage = vo.getStudentNo().concat("您好,").concat(entryKey).concat("发放失败");
							if (StrUtil.isNotBlank(vo.getGrantFailReason())) {
								failMessage = failMessage.concat(",失败原因:" + vo.getGrantFailReason());
							}
							failMessage = failMessage.concat("。请尽快联系辅导员或班主任处理。");
							messageVO.setContent(failMessage);
						}
						stuMessageList.add(messageVO);
					}
					// Called inside the group loop with the same arguments, so the teacher-class
					// rows are loaded again for every month-item group.
					List<Map<String, Object>> classTeacherList = baseMapper.getClassTeacherList(null, teacherType);
					Map<String, List<Map<String, Object>>> teacherClassMap = new HashMap<>();
					if (CollectionUtil.isNotEmpty(classTeacherList)) {
						// Rows without a TEACHER_NO are dropped, and grouping by teacher number
						// means a teacher with several classes gets one message per group.
						teacherClassMap = classTeacherList.stream()
							.filter(obj -> obj.containsKey("TEACHER_NO") && Func.isNotEmpty(obj.get("TEACHER_NO")))
							.collect(Collectors.groupingBy(obj -> obj.get("TEACHER_NO").toString()));
					}
					if (Func.isNotEmpty(teacherClassMap)) {
						for (Map.Entry<String, List<Map<String, Object>>> teaEntry : teacherClassMap.entrySet()) {
							List<String> classIdList = teaEntry.getValue().stream()
								.filter(obj -> obj.containsKey("CLASS_ID") && Func.isNotEmpty(obj.get("CLASS_ID")))
								.map(obj -> obj.get("CLASS_ID").toString())
								.collect(Collectors.toList());
							// Keeps the group's records whose class belongs to this teacher; a
							// teacher with none of them gets no message.
							List<SubsidyGrantDetailVO> classGrantList = voList.stream()
								.filter(obj -> classIdList.contains(obj.getClassId().toString()))
								.collect(Collectors.toList());
							if (CollectionUtil.isNotEmpty(classGrantList)) {
								MessageReceptionVO teaMessageVO = BeanUtil.copyProperties(messageReceptionVO, MessageReceptionVO.class);
								teaMessageVO.setPersonNo(teaEntry.getKey());
								String sendContent = entryKey.concat("已经发放");
								// Only status "02" records in the teacher's classes are listed as
								// failures, each shown as studentNo(className).
								List<String> grantFailList = voList.stream()
									.filter(obj -> "02".equals(obj.getGrantStatus()) && classIdList.contains(obj.getClassId().toString()))
									.map(obj -> obj.getStudentNo() + "(" + obj.getClassName() + ")")
									.collect(Collectors.toList());
								if (CollectionUtil.isNotEmpty(grantFailList)) {
									sendContent = sendContent.concat(",发放失败学生: ");
									// At most three failures are named: with five, the first three
									// are joined by "、" and followed by "..."; with two, both are
									// named with no ellipsis.
									int failSize = grantFailList.size() > 3 ? 3 : grantFailList.size();
									for (int i = 0; i < failSize; i++) {
										if (i == 0) {
											sendContent = sendContent.concat(grantFailList.get(i));
										} else {
											sendContent = sendContent.concat("、").concat(grantFailList.get(i));
										}
									}
									if (grantFailList.size() > 3) {
										sendContent = sendContent.concat("...,请尽快通知学生处理。");
									} else {
										sendContent = sendContent.concat(",请尽快通知学生处理。");
									}
								} else {
									sendContent = sendContent.concat("。");
								}
								teaMessageVO.setContent(sendContent);
								teaMessageList.add(teaMessageVO);
							}
						}
					}
				}
			}
			// 发送通知
			if (CollectionUtil.isNotEmpty(stuMessageList)) {
				// Slices by 1000: 2500 messages give i = 0..2 with ranges 0–1000, 1000–2000 and
				// 2000–2500. An exact multiple such as 2000 ends with an empty slice 2000–2000,
				// which is still sent.
				for (int i = 0; i <= stuMessageList.size() / 1000; i++) {
					List<MessageReceptionVO> stuSubList = new ArrayList<>();
					if (i == stuMessageList.size() / 1000) {
						stuSubList = stuMessageList.subList(i * 1000, stuMessageList.size());
					} else {
						stuSubList = stuMessageList.subList(i * 1000, (i + 1) * 1000);
					}
					R stuSendR = sendMessageClient.sendMessageList(stuSubList);
					// One accepted slice is enough to set the flag, even if other slices fail or
					// return null.
					if (stuSendR != null && stuSendR.isSuccess()) {
						stuIsSuccess = true;
					}
					log.info("stuSendR = {}, i = {}", stuSendR, i);
				}
			}
			if (CollectionUtil.isNotEmpty(teaMessageList)) {
				// Teacher messages are sliced by the same 1000-message rule as student messages.
				for (int j = 0; j <= teaMessageList.size() / 1000; j++) {
					List<MessageReceptionVO> teaSubList = new ArrayList<>();
					if (j == teaMessageList.size() / 1000) {
						teaSubList = teaMessageList.subList(j * 1000, teaMessageList.size());
					} else {
						teaSubList = teaMessageList.subList(j * 1000, (j + 1) * 1000);
					}
					R teaSendR = sendMessageClient.sendMessageList(teaSubList);
					if (teaSendR != null && teaSendR.isSuccess()) {
						teaIsSuccess = true;
					}
					log.info("teaSendR = {}, j = {}", teaSendR, j);
				}
			}
			// If any slice for students or teachers was accepted, every loaded record, not only
			// the delivered ones, is set to "01" and updated by id; otherwise the records stay at
			// "02" and are loaded again on the next call without ids.
			if (stuIsSuccess || teaIsSuccess) {
				list.forEach(vo -> {
					vo.setNoticeStatus("01");
				});
				updateBatchById(list.stream().map(vo -> BeanUtil.copyProperties(vo, SubsidyGrantDetail.class)).collect(Collectors.toList()));
			}
		}
		// Returns a true status whether or not anything was loaded or sent.
		return R.status(true);
	}

	/**
	 * 查询发放月份
	 *
	 * @return
	 */
	@Override
	public List<String> getQueryGrantMonth() {
		// Returns the mapper's month list unchanged, with no filtering here.
		return baseMapper.getQueryGrantMonth();
	}

	/**
	 * 查询批次项目
	 *
	 * @return
	 */
	@Override
	public List<String> getQueryBatchItem() {
		// Returns the mapper's batch item list unchanged.
		return baseMapper.getQueryBatchItem();
	}
}
